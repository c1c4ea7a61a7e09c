/*
 * Receives follow-list responses for FollowFragment: it adjusts the page counter, swaps the
 * loading layout for the list and fills the adapter, then schedules DelayedStopRefresh a second
 * later to end the refresh animation.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class FollowDataCallback
  implements DataCallback
{
  final FollowFragment fragment;
  
  FollowDataCallback(FollowFragment aFollowFragment)
  {
    this.fragment = aFollowFragment;
  }
  
  public final void onRequestFailed(HttpException e) {
    // A failed later page is rolled back, so if page 3 fails the counter goes to 2 and the next
    // pull-up requests 3 again.
    if (this.fragment.page > 1) {
      this.fragment.page -= 1;
    }
    this.fragment.loadingLayout.setVisibility(8);
    this.fragment.listView.setVisibility(0);
    this.fragment.listView.postDelayed(new DelayedStopRefresh(this), 1000L);
  }
  
  public final void notifyData(ResultTO to)
  {
  }
  
  public final void notifyData(UserJsonTO to)
  {
    if (((to == null) || (to.getChild() == null) || (to.getChild().size() == 0)) && 
      (this.fragment.page > 1)) {
      this.fragment.page -= 1;
    }
    
    this.fragment.listView.postDelayed(new DelayedStopRefresh(this), 1000L);
    
    this.fragment.listView.setVisibility(0);
    this.fragment.loadingLayout.setVisibility(8);
    // Page 1 replaces the adapter's users and later pages append to them; an empty reply shows the
    // no-data layout only when nothing was loaded before.
    if ((to != null) && (to.getChild() != null) && (to.getChild().size() > 0)) {
      if (this.fragment.page == 1) {
        this.fragment.adapter.replaceUsers(to.getChild());
      } else {
        this.fragment.adapter.appendUsers(to.getChild());
      }
    }
    else if (this.fragment.adapter.getUserList().size() == 0) {
      this.fragment.noDataLayout.setVisibility(0);
    }
  }
}
