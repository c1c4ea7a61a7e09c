/*
 * Ends the follow list's pull-to-refresh animation, reaching the fragment through
 * FollowDataCallback, which posts this task one second after each response.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

final class DelayedStopRefresh
  implements Runnable
{
  final FollowDataCallback callback;

  DelayedStopRefresh(FollowDataCallback followDataCallback)
  {
    this.callback = followDataCallback;
  }

  public final void run()
  {
    if (this.callback.fragment.listView != null) {
      this.callback.fragment.listView.onRefreshComplete();
    }
  }
}
