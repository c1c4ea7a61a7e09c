/*
 * ActionCallback that forwards every onRefresh to the community fragment's retrieveData, so code
 * holding only the callback interface can run it.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;

final class CommunityRefreshCallback implements ActionCallback {
    final FavoritesCommunityFrament fragment;

    CommunityRefreshCallback(FavoritesCommunityFrament favoritescommunityframent) {
        super();
        fragment = favoritescommunityframent;
    }

    @Override
    public final void onRefresh() {
        fragment.retrieveData();
    }
}
