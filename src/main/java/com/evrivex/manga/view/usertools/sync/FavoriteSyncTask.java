/*
 * Loop run on its own thread. Every six seconds, while online, it sends at most one queued
 * favorite change through FavoriteSyncer, and it stops once stopSync sets the stop flag. It keeps
 * favoriteThreadRunning true while looping and clears it on exit, so startSync can start a new
 * thread later.
 */
package com.evrivex.manga.view.usertools.sync;

import android.content.Context;

import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.module.favorites.repository.BookRepository;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.usertools.common.dao.UserDataCleaner;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

final class FavoriteSyncTask implements Runnable {

    private final Context context;
    private final BookRepository callback;
    private final UserCredential userInfo;

    FavoriteSyncTask(Context context, BookRepository favoriteDatabaseRepository, UserCredential credential) {
        this.context = context;
        this.callback = favoriteDatabaseRepository;
        this.userInfo = credential;
    }

    @Override
    public void run() {
        while (!FavoriteSyncer.stopFavoriteSync) {
            // Each pass opens a fresh database helper and cleaner.
            MangaDatabaseHelper helper = new MangaDatabaseHelper(this.context);
            UserDataCleaner cleaner = new UserDataCleaner(helper);

            FavoriteSyncer.favoriteThreadRunning = true;

            if (NetworkUtil.isConnected(this.context)) {
                FavoriteSyncer.syncFavoriteEntry(cleaner, this.callback, this.userInfo);
            }

            try {
                // Handles one queue entry per six-second pass, so ten queued changes take about a
                // minute to drain.
                Thread.sleep(6000L);
            } catch (InterruptedException e) {
                DebugLog.logError(e.getMessage(), e);
            }
        }

        FavoriteSyncer.favoriteThreadRunning = false;
    }

}
