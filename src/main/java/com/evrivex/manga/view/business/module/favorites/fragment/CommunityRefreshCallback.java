package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.FavoritesCallbacks;

/**
 * Lets the shared favorites adapter ask the community fragment to reload its list.
 */
final class CommunityRefreshCallback implements FavoritesCallbacks.ActionCallback {
    final FavoritesCommunityFrament fragment;

    CommunityRefreshCallback(FavoritesCommunityFrament favoritescommunityframent) {
        super();
        fragment = favoritescommunityframent;
    }

    @Override
    public final void onRefresh() {
        // Reloads the whole list instead of patching the adapter in place.
        fragment.retrieveData();
    }
}
