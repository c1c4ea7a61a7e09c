/*
 * Reloads the owning recent list when the adapter signals a change, by calling the fragment's
 * retrieveData, which rebuilds the items and the empty message.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;

final class RecentRefreshListener implements ActionCallback {
    final RecentFragmentView fragment;

    RecentRefreshListener(RecentFragmentView fragment) {
        this.fragment = fragment;
    }

    /**
     * refresh data
     */
    @Override
    public final void onRefresh() {
        fragment.retrieveData();
    }
}
