/*
 * Saves the chapter list's scroll place each time scrolling stops: the index of the first visible
 * row and that row's top offset, both stored on DownLoadedDetialActivity.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.view.View;
import android.widget.AbsListView;

final class DownloadedDetailScrollListener implements AbsListView.OnScrollListener {

    final DownLoadedDetialActivity activity;

    DownloadedDetailScrollListener(DownLoadedDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                activity.firstVisiblePosition = activity.chapterListView.getFirstVisiblePosition();
                View v = activity.chapterListView.getChildAt(0);
                // With no child view, as in an empty list, the offset is 0. A row scrolled partly
                // off the top gives a negative top.
                activity.firstVisibleOffset = (v == null) ? 0 : v.getTop();
                break;
            default:
                break;
        }
    }

}
