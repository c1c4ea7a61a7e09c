/*
 * On a retry tap, swaps the network prompt for the loading view and fetches the current page
 * again, leaving the page counter as it is.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.view.View;

final class UserHomeCommentReplyRetryListener
  implements View.OnClickListener
{
  final UserHomeCommentReplyFragment fragment;

  UserHomeCommentReplyRetryListener(UserHomeCommentReplyFragment replyFragment)
  {
    this.fragment = replyFragment;
  }

  public final void onClick(View v)
  {
    this.fragment.promptLayout.setVisibility(8);
    this.fragment.loadingLayout.setVisibility(0);
    this.fragment.retrieveData();
  }
}
