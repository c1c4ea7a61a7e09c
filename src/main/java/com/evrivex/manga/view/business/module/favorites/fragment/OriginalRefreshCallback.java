/*
 * ActionCallback that forwards every onRefresh to the original fragment's retrieveData, so
 * interface-only holders can run that method.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;

final class OriginalRefreshCallback implements ActionCallback {
    final FavoritesOriginalFrament fragment;

    OriginalRefreshCallback(FavoritesOriginalFrament favoritesoriginalframent) {
        super();
        fragment = favoritesoriginalframent;
    }

    @Override
    public final void onRefresh() {
        fragment.retrieveData();
    }
}
