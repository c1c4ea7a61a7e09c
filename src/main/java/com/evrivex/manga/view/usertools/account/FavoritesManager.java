/*
 * Syncs a signed-in user's favorite books with the favorites web service through four calls: a
 * full-list sync, a single favorite, an unfavorite, and a background fetch. Each request body is
 * JSON that carries book fields together with the user's email and token. A request counts as
 * successful only when the reply is exactly "1". The fetch hands the work to FavoritesFetchTask on
 * a new thread, and a static timestamp shared by all callers throttles it. Without credentials,
 * each call returns false or does nothing.
 */
package com.evrivex.manga.view.usertools.account;

import android.content.Context;

import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavoritesManager {

    /**
     * Epoch milliseconds at which the last fetch was started; with zero, the first fetch passes
     * the throttle.
     */
    private static long lastSyncTime = 0l;

    public static boolean syncFavorites(Context context, List<BookTO> favoriteBooks) {
        UserCredential user = UserManager.getUserCredentials(context);

        if (user == null) {
            return false;
        }

        String payload = buildSyncBody(favoriteBooks, user.getEmail(), user.getToken());
        String json = HttpUtil.postJson("https://u.comicreader.example/usermanagerapi/usermanager/favorites/sys", payload);
        // Any reply other than the exact string "1", including null, is treated as failure.
        return "1".equals(json);
    }

    public static boolean favorite(BookTO book, UserCredential user) {
        if (user == null) {
            return false;
        }

        String payload = buildFavoriteBody(book, user.getEmail(), user.getToken());
        String json = HttpUtil.postJson("https://u.comicreader.example/usermanagerapi/usermanager/favorites/favorite",
                payload);
        return "1".equals(json);
    }

    public static boolean unfavorite(BookTO book, UserCredential user) {
        if (user == null) {
            return false;
        }

        String payload = buildFavoriteBody(book, user.getEmail(), user.getToken());
        String json = HttpUtil.postJson("https://u.comicreader.example/usermanagerapi/usermanager/favorites/unfavorite",
                payload);
        return "1".equals(json);
    }

    public static void fetchFavorites(Context context, DataCallback callback) {
        UserCredential account = UserManager.getUserCredentials(context);
        if (account == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // A fetch is skipped when the previous one started 30 seconds or less ago. For example, a
        // call 30 000 ms later is dropped and one 30 001 ms later runs, and no callback fires for
        // a skipped call.
        if (now - lastSyncTime <= 30 * 1000) {
            return;
        }

        FavoritesFetchTask task = new FavoritesFetchTask(account, callback);
        new Thread(task).start();
        // The time is taken after the thread starts, so it marks when the request began, not when
        // it finished.
        lastSyncTime = System.currentTimeMillis();
    }

    private static String buildSyncBody(List<BookTO> favoriteBooks, String email, String token) {
        StringBuffer json = new StringBuffer("{\"token\":\"" + token + "\"" + ",\"email\":\"" + email
                + "\",\"child\":[");
        int i = 0;
        for (BookTO b : favoriteBooks) {
            try {
                // A comma goes before each book after the first one written, and an empty list
                // yields an empty child array.
                if (i > 0) {
                    json.append(",");
                }
                json.append(toBookJson(b).toString());
                i++;
            } catch (JSONException e) {
            }
        }
        json.append("]}");

        return json.toString();
    }

    static String buildEmailBody(UserCredential account) {
        JSONObject json = new JSONObject();
        try {
            json.accumulate("email", account.getEmail());
            json.accumulate("token", account.getToken());
        } catch (JSONException e) {
        }
        return json.toString();
    }

    private static String buildFavoriteBody(BookTO book, String email, String token) {
        JSONObject json = new JSONObject();
        try {
            // The book's fields replace the empty object, so email and token sit beside them in
            // one flat object. If toBookJson throws, "{}" is returned without credentials.
            json = toBookJson(book);
            json.accumulate("email", email);
            json.accumulate("token", token);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    private static JSONObject toBookJson(BookTO book) throws JSONException {
        JSONObject bj = new JSONObject();
        // book id
        bj.accumulate("bookId", book.getBookID());
        // book title
        bj.accumulate("bookName", book.getTitle());
        // book category
        bj.accumulate("bookType", book.getType());
        // author
        bj.accumulate("author", book.getAuthor());
        // book picture URL
        bj.accumulate("imageUrl", book.getImageUrl());
        // the newest chapter in this book
        bj.accumulate("lastCharpter", book.getLatestUpdatedChapter());
        // creation time
        bj.accumulate("createTime", book.getWhen_created());
        // last update time
        bj.accumulate("updateTime", book.getWhen_updated());
        return bj;
    }
}
