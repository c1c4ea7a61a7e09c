/*
 * Handles the retry tap by hiding the prompt, list and no-data views and showing only the loading
 * layout before fetching again; FollowDataCallback later swaps that layout back for the list.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.view.View;

final class FollowRetryListener
  implements View.OnClickListener
{
  final FollowFragment fragment;
  
  FollowRetryListener(FollowFragment aFollowFragment)
  {
    this.fragment = aFollowFragment;
  }
  
  public final void onClick(View v) {
    this.fragment.promptLayout.setVisibility(8);
    this.fragment.listView.setVisibility(8);
    this.fragment.noDataLayout.setVisibility(8);
    this.fragment.loadingLayout.setVisibility(0);
    this.fragment.retrieveData();
  }
}
