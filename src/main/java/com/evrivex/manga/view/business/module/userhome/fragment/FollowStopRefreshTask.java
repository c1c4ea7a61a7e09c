/*
 * Ends the follow list's pull-to-refresh animation when run, and does nothing while the fragment's
 * listView field is null.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

final class FollowStopRefreshTask
  implements Runnable
{
  final FollowFragment fragment;
  
  FollowStopRefreshTask(FollowFragment aFollowFragment)
  {
    this.fragment = aFollowFragment;
  }
  
  public final void run() {
    if (this.fragment.listView != null) {
      this.fragment.listView.onRefreshComplete();
    }
  }
}
