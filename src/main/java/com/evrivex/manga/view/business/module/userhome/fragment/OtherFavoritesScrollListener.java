/*
 * Records where the favorites grid comes to rest: its first visible position and the top offset in
 * pixels of its first child.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.view.View;
import android.widget.AbsListView;

final class OtherFavoritesScrollListener
  implements AbsListView.OnScrollListener
{
  final OtherFavoritesFragment fragment;
  
  OtherFavoritesScrollListener(OtherFavoritesFragment aOtherFavoritesFragment)
  {
    this.fragment = aOtherFavoritesFragment;
  }
  
  public final void onScrollStateChanged(AbsListView view, int scrollState) {
    // State 0 is the idle state, so the values update only once scrolling stops.
    if (scrollState == 0) {
      this.fragment.firstVisible = this.fragment.gridView.getFirstVisiblePosition();
      View offset = this.fragment.gridView.getChildAt(0);
      // With no child, the offset is 0.
      this.fragment.visibleOffset = (offset == null ? 0 : offset.getTop());
    }
  }
  
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }
}
