/*
 * ActionCallback that forwards every onRefresh to the fanwork fragment's retrieveData, letting
 * holders of the interface alone run that method.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;

final class FanworkRefreshCallback implements ActionCallback {
    final FavoritesFanworkFrament fragment;

    FanworkRefreshCallback(FavoritesFanworkFrament favoritesfanworkframent) {
        super();
        fragment = favoritesfanworkframent;
    }

    @Override
    public final void onRefresh() {
        fragment.retrieveData();
    }
}
