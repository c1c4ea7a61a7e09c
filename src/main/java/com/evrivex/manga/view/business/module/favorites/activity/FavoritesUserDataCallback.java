/*
 * Receives the reply to FavoritesManager.fetchFavorites. A failed request makes the activity's
 * notice visible. User data goes to a FavoriteBookRepository sync whose completion refreshes the
 * current fragment through FavoritesSyncCallback. ResultTO replies are ignored.
 */
package com.evrivex.manga.view.business.module.favorites.activity;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

// Referenced classes of package com.evrivex.manga.view.business.module.favorites.activity:
//            FavoritesSyncCallback

final class FavoritesUserDataCallback
    implements DataCallback
{

    final FavoritesActivity activity;

    FavoritesUserDataCallback(FavoritesActivity favoritesactivity)
    {
        activity = favoritesactivity;
    }

    public final void onRequestFailed(HttpException e)
    {
        try
        {
            // VISIBLE (0); any exception while showing it is swallowed.
            activity.noticeLayout.setVisibility(0);
        }
        catch(Exception exception) { }
    }

    public final void notifyData(UserJsonTO userjsonto)
    {
        (new FavoriteBookRepository(activity.getActivity())).sync(userjsonto, new FavoritesSyncCallback(this), false);
    }

    public final void notifyData(ResultTO resultto)
    {
    }
}
