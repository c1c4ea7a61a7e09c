/*
 * Loads the next page of the popular list on a pull-to-refresh gesture by raising the fragment's
 * page by one before calling retrieveData.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class MangaPopularRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MangaPopularFragment fragment;

    MangaPopularRefreshListener(MangaPopularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only increments; nothing in this listener sets the page back to 1.
        ++fragment.page;
        fragment.retrieveData();
    }
}
