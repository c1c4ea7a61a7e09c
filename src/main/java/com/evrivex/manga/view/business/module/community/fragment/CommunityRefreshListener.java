/*
 * Pull-to-refresh handler for the community list: pulling down resets the fragment's page to 1 and
 * reloads, pulling up advances the page by one and requests it.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CommunityRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CommunityFragment fragment;

    CommunityRefreshListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
        fragment.page = 1;
        fragment.retrieveData();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
        // The data callback steps page back if this page fails or comes back empty.
        fragment.page++;
        fragment.retrieveData();
    }
}
