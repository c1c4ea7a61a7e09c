/*
 * ActionCallback that forwards every onRefresh to the manga fragment's retrieveData, so
 * interface-only holders can run that method.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;

final class MangaRefreshCallback implements ActionCallback {
    final FavoritesMangaFrament fragment;

    MangaRefreshCallback(FavoritesMangaFrament favoritesmangaframent) {
        super();
        fragment = favoritesmangaframent;
    }

    @Override
    public final void onRefresh() {
        fragment.retrieveData();
    }
}
