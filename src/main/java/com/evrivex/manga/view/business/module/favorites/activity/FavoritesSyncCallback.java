/*
 * Completion callback for the favorites sync started by FavoritesUserDataCallback; when the sync
 * finishes, it refreshes the activity's current fragment.
 */
package com.evrivex.manga.view.business.module.favorites.activity;

final class FavoritesSyncCallback
    implements com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository.DoneCallback
{

    final FavoritesUserDataCallback parent;

    FavoritesSyncCallback(FavoritesUserDataCallback favoritesuserdatacallback)
    {
        parent = favoritesuserdatacallback;
    }

    @Override
    public final void onDone()
    {
        try{
            // Any exception, for example currentFragment still being null, is caught and ignored.
            parent.activity.currentFragment.refresh();
        }catch(Exception e){
            
        }
    }
}
