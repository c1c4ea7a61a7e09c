/*
 * Issues GET requests for user home pages and for another user's favorites, each built as a URL
 * with query parameters. Both home loaders share fetchHome, which checks connectivity first and
 * otherwise sends the request with a HomeHandler that later calls the HomeCallback. Favorites
 * follow the same path with an OtherFavoritesHandler and a DataCallback. getInstance creates one
 * shared instance on first use.
 */
package com.evrivex.manga.view.usertools.home;

import android.content.Context;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

/**
 * Load home page data of a user.
 *
 */
public final class UserHomeLoader {

    private static UserHomeLoader instance;

    public static UserHomeLoader getInstance() {
        if (instance == null) {
            instance = new UserHomeLoader();
        }
        return instance;
    }

    /**
     * Load current user's home page data.
     *
     * @param context The context.
     * @param email The current user's email.
     * @param token The current user's token.
     * @param callback The callback.
     */
    public void loadMyHome(Context context, String email, String token, final HomeCallback callback) {
        String url = "http://ucdn.comicreader.example/usermanagerapi/usermanager/home/showMyHomeNew" + "?email=" + email
                + "&token=" + token;
        fetchHome(url, context, callback);
    }

    /**
     * Load other user's home page data.
     *
     * @param context The context.
     * @param email The other user's email.
     * @param callback The callback.
     */
    public void loadOthersHome(Context context, String email, HomeCallback callback) {
        // currentEmail tells the server who is viewing the page. It stays empty when nobody is
        // logged in, or when the viewer opens their own page: user A viewing user A sends
        // currentEmail with no value.
        String currentEmail = "";
        UserCredential current = UserManager.getUserCredentials(context);
        if (current != null) {
            currentEmail = current.getEmail();
            if (currentEmail.equals(email)) {
                currentEmail = "";
            }
        }

        String url = "http://ucdn.comicreader.example/usermanagerapi/usermanager/home/showOthersHomeNew" + "?email="
                + email + "&currentEmail=" + currentEmail;
        fetchHome(url, context, callback);
    }

    public void loadOtherFavorites(Context context, String email, DataCallback callback) {
        String url = "http://ucdn.comicreader.example/usermanagerapi/usermanager/home/getOtherFavorites" + "?email="
                + email;

        // When offline, the callback gets onRequestFailed with an HttpNetException wrapping a
        // fresh Exception, and no request is made. Anything the callback throws is ignored.
        boolean hasNetwork = NetworkUtil.isNetworkAvailable(context);
        if (!hasNetwork) {
            if (callback != null) {
                try {
                    Exception e = new Exception();
                    callback.onRequestFailed(new HttpNetException(e));
                } catch (Exception e) {
                }
            }
            return;
        }

        LiteHttpClient lh = LiteHttpClient.a(context);
        HttpAsyncExcutor excutor = new HttpAsyncExcutor();

        Request r = new Request(url);
        r.a(HttpMethod.Get);
        // The handler holds the DataCallback and forwards either the parsed response or the
        // failure to it.
        HttpModelHandler handler = new OtherFavoritesHandler(this, callback);
        excutor.a(lh, r, handler);
    }

    private void fetchHome(String url, Context context, final HomeCallback callback) {
        boolean hasNetwork = NetworkUtil.isNetworkAvailable(context);
        // When offline, onFailure is called at once and the method returns, so callers get the
        // same signal as for a failed request.
        if (!hasNetwork) {
            if (callback != null) {
                try {
                    Exception ex = new Exception();
                    callback.onFailure();
                } catch (Exception e) {
                }
            }
            return;
        }

        LiteHttpClient lh = LiteHttpClient.a(context);
        HttpAsyncExcutor excutor = new HttpAsyncExcutor();

        Request r = new Request(url);
        r.a(HttpMethod.Get);
        // HomeHandler calls onSuccess with the parsed home data, or onFailure on an HttpException.
        HttpModelHandler handler = new HomeHandler(this, callback);
        excutor.a(lh, r, handler);
    }

}
