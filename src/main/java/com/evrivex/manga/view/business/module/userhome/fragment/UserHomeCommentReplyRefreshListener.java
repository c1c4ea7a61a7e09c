/*
 * Loads the next reply page on pull-up by raising the fragment's page counter before fetching; the
 * data callback rolls the counter back if the request fails. Pull-down does nothing.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class UserHomeCommentReplyRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final UserHomeCommentReplyFragment fragment;

  UserHomeCommentReplyRefreshListener(UserHomeCommentReplyFragment replyFragment)
  {
    this.fragment = replyFragment;
  }

  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
  }

  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    this.fragment.page += 1;
    this.fragment.retrieveData();
  }
}
