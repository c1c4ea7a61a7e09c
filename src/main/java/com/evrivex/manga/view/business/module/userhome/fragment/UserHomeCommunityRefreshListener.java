/*
 * Drives paging for the community list. Pulling down does nothing, and pulling up advances page
 * and requests it.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class UserHomeCommunityRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final UserHomeCommunityFragment fragment;

    UserHomeCommunityRefreshListener(final UserHomeCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh(final PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override
    public final void onPullUpToRefresh(final PullToRefreshBase<ListView> pullToRefreshBase) {
        // The page is incremented before the request so that the next page is fetched.
        // UserHomeCommunityLoadCallback.onFailure decrements it again.
        ++this.fragment.page;
        this.fragment.retrieveData();
    }
}
