/*
 * Drives paging of a DetailCommentFragment's list from pull gestures. Pulling down sets the page
 * back to 1, pulling up moves to the next page, and both gestures then fetch through retrieveData.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DetailCommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final DetailCommentFragment fragment;

    DetailCommentRefreshListener(DetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets paging, so later pull-ups count on from 1 again.
        fragment.page = 1;
        fragment.retrieveData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the fetch; a failed request steps it back (DetailCommentChildLoadCallback).
        ++fragment.page;
        fragment.retrieveData();
    }
}
