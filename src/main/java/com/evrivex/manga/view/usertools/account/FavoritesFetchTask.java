/*
 * Runnable that posts the account's email and token as JSON to the favorites lookup endpoint,
 * parses the reply into a user object and passes it to the callback.
 */
package com.evrivex.manga.view.usertools.account;

import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

/**
 * Fetches the user's favorites from the server.
 *
 */
final class FavoritesFetchTask implements Runnable {

    private final UserCredential account;
    private final DataCallback callback;

    FavoritesFetchTask(UserCredential account, DataCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    /**
     * This runs on whatever thread starts it, and FavoritesManager.fetchFavorites starts it on a
     * new thread, so both callback methods are called off the caller's thread.
     */
    public final void run() {
        String payload = FavoritesManager.buildEmailBody(this.account);

        try {
            String json = HttpUtil.postJson(
                    "https://u.comicreader.example/usermanagerapi/usermanager/favorites/getByEmailNew", payload);
            UserJsonTO user = HttpUtil.parseUserJson(json);
            this.callback.notifyData(user);
        } catch (Exception e) {
            // Any exception is wrapped as a client-side HTTP exception, whether it comes from the
            // post, the parse or notifyData itself.
            HttpException he = new HttpClientException(e);
            this.callback.onRequestFailed(he);
        }
    }
}
