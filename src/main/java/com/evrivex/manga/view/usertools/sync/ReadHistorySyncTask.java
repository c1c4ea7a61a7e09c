/*
 * Read-history counterpart of FavoriteSyncTask. While stopHistorySync is false and the device is
 * online, it sends at most one "RH" queue entry every six seconds. It keeps historyThreadRunning
 * true during the loop and clears it once the stop flag ends the loop.
 */
package com.evrivex.manga.view.usertools.sync;

import android.content.Context;

import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.usertools.common.dao.UserDataCleaner;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

final class ReadHistorySyncTask implements Runnable {

    private final Context context;
    private final UserCredential userInfo;

    ReadHistorySyncTask(Context context, UserCredential credential) {
        this.context = context;
        this.userInfo = credential;
    }

    @Override
    public void run() {
        while (!FavoriteSyncer.stopHistorySync) {
            MangaDatabaseHelper helper = new MangaDatabaseHelper(this.context);
            UserDataCleaner cleaner = new UserDataCleaner(helper);

            FavoriteSyncer.historyThreadRunning = true;

            if (NetworkUtil.isConnected(this.context)) {
                FavoriteSyncer.syncReadHistoryEntry(cleaner, this.userInfo);
            }

            try {
                // Interruptions are ignored, so only the stop flag ends the loop.
                Thread.sleep(6000L);
            } catch (InterruptedException e) {
                // do nothing
            }
        }

        FavoriteSyncer.historyThreadRunning = false;
    }

}
