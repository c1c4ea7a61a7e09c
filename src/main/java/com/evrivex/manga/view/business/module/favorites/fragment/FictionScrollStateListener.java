/*
 * Records where the fiction fragment's grid comes to rest. Each time scrolling stops, the grid's
 * first visible position and that row's top offset are stored in the fragment.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AbsListView;

final class FictionScrollStateListener implements android.widget.AbsListView.OnScrollListener {
    final FavoritesFictionFrament fragment;

    FictionScrollStateListener(FavoritesFictionFrament favoritesfictionframent) {
        super();
        fragment = favoritesfictionframent;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
        // 0 is SCROLL_STATE_IDLE. The parameter i is then reused to hold the top offset, which is
        // 0 when the grid has no children. Values are read from fragment.gridView, not from the
        // view passed in.
        if (i == 0) {
            fragment.gridPosition = fragment.gridView.getFirstVisiblePosition();
            View firstChild = fragment.gridView.getChildAt(0);
            if (firstChild == null) {
                i = 0;
            } else {
                i = firstChild.getTop();
            }
            fragment.gridTop = i;
        }
    }
}
