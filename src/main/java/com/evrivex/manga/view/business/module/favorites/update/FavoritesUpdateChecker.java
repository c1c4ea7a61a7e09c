/*
 * Lazily created singleton that recounts the badge on the caller's thread on every call, then
 * starts at most one background fetch. It fetches only when the last successful check is older
 * than the interval. The checking flag, guarded by the instance lock, keeps fetches from
 * overlapping.
 */
package com.evrivex.manga.view.business.module.favorites.update;

import android.content.Context;

import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.BadgeUtil;

import java.util.ArrayList;

/**
 * Keeps the favourites' new-chapter badge current: it is counted again at once, and the server is
 * asked in the background, at most every half hour.
 */
public final class FavoritesUpdateChecker {

    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private static final long CHECK_INTERVAL = 30 * 60 * 1000L;

    private static FavoritesUpdateChecker instance;

    private boolean checking = false;

    public static synchronized FavoritesUpdateChecker getInstance() {
        if (instance == null) {
            instance = new FavoritesUpdateChecker();
        }
        return instance;
    }

    public void checkUpdates(Context context) {
        // The application context is what the background thread keeps, not the passed one.
        final Context appContext = context.getApplicationContext();
        BadgeUtil.recount(appContext);
        synchronized (this) {
            // Returns early while a fetch runs or the last check is recent; checked 10 minutes ago
            // gives 600,000 < 1,800,000, so nothing is fetched.
            if (checking || System.currentTimeMillis() - BadgeUtil.getLastChecked(appContext) < CHECK_INTERVAL) {
                return;
            }
            checking = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (BadgeUtil.fetchUpdatedBooks(appContext, new ArrayList<BookTO>(),
                            new String[]{AppConstants.mangaType, AppConstants.originalType})) {
                        // Stored only on success, so after a failed fetch the next call tries
                        // again at once.
                        BadgeUtil.markChecked(appContext);
                    }
                } finally {
                    // Cleared in finally so an exception in the fetch cannot leave checking true
                    // and block all later fetches.
                    synchronized (FavoritesUpdateChecker.this) {
                        checking = false;
                    }
                }
            }
        }).start();
    }
}
