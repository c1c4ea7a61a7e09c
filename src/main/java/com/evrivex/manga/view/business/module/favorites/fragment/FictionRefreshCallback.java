/*
 * ActionCallback that forwards every onRefresh to the fiction fragment's retrieveData, so
 * interface-only holders can run that method.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;

final class FictionRefreshCallback implements ActionCallback {
    final FavoritesFictionFrament fragment;

    FictionRefreshCallback(FavoritesFictionFrament favoritesfictionframent) {
        super();
        fragment = favoritesfictionframent;
    }

    @Override
    public final void onRefresh() {
        fragment.retrieveData();
    }
}
