package com.evrivex.manga.view.business.module.fanwork.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Treats each pull from the list's end as a request for the next page, whose results are appended
 * to items.
 */
final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FanworkActivity activity;
    
    RefreshListener (FanworkActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request, so if that request fails the retry button asks for this
        // same page again.
        activity.page = activity.page + 1;
        activity.retrieveData();
    }
    
}
