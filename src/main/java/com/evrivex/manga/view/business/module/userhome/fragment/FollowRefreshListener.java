/*
 * Drives FollowFragment paging from pull gestures: pulling down resets page to 1 so the callback
 * replaces the list, and pulling up moves to the next page so the callback appends it.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class FollowRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final FollowFragment fragment;
  
  FollowRefreshListener(FollowFragment aFollowFragment)
  {
    this.fragment = aFollowFragment;
  }
  
  public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    this.fragment.page = 1;
    this.fragment.retrieveData();
  }
  
  public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    this.fragment.page += 1;
    this.fragment.retrieveData();
  }
}
