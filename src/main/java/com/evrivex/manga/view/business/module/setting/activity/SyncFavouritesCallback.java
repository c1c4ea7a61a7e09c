/*
 * Takes the user data returned by a favourites sync request and passes it to sync on a new
 * FavoriteBookRepository, along with the flag given at construction. Request failures and ResultTO
 * replies are ignored.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class SyncFavouritesCallback implements DataCallback {
    final SettingActivity activity;
    /**
     * Fixed when the callback is created and passed unchanged to every FavoriteBookRepository.sync
     * call.
     */
    private final boolean syncFlag;

    SyncFavouritesCallback(SettingActivity activity, boolean syncFlag) {
        this.activity = activity;
        this.syncFlag = syncFlag;
    }

    @Override
    public final void onRequestFailed(HttpException e) {
    }

    @Override
    public final void notifyData(UserJsonTO userJsonTO) {
        FavoriteBookRepository favoriteBookRepository = new FavoriteBookRepository(activity.getActivity());
        favoriteBookRepository.sync(userJsonTO, syncFlag);
    }

    @Override
    public final void notifyData(ResultTO resultTO) {
    }
}
