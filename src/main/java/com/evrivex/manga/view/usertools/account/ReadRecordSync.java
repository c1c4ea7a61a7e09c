/*
 * Builds JSON bodies for reading-progress records and posts them to the user service, either on
 * the calling thread or on a newly started thread. Email and token come from the credentials that
 * UserManager returns for the context. A save or sync counts as successful only when the reply
 * body is exactly "1". Fetching posts just the credentials and hands the reply to a DataCallback
 * through ReadRecordFetchTask.
 */
package com.evrivex.manga.view.usertools.account;

import android.content.Context;

import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读记录同步数据
 */
public final class ReadRecordSync {

    /**
     * 异步保存阅读记录
     */
    public static void uploadReadRecords(Context ctx, List<ReadBookChapter> chapters) {
        // Each call starts its own thread, and the boolean result of the sync is not reported to
        // anyone.
        new Thread(new ReadRecordUploadTask(ctx, chapters)).start();
    }

    /**
     * 同步阅读记录
     */
    public static boolean syncReadRecords(Context ctx, List<ReadBookChapter> chapters) {
        boolean sync = false;
        UserCredential user = UserManager.getUserCredentials(ctx);
        // Without stored credentials no request is made and false is returned.
        if (user != null) {
            String json = buildRecordsJson(chapters, user.getEmail(), user.getToken());
            String result = HttpUtil.postJson("http://u.reader.example/usermanagerapi/usermanager/readrecord/sys", json);
            // Any other reply, including an exception message returned by postJson, counts as
            // false.
            sync = "1".equals(result);
        }
        return sync;
    }

    /**
     * 保存阅读记录
     */
    public static boolean saveReadRecord(ReadBookChapter chapter, UserCredential user) {
        // user must be non-null; unlike syncReadRecords this method does not check.
        String json = buildRecordJson(chapter, user.getEmail(), user.getToken());
        String result = HttpUtil.postJson("http://u.reader.example/usermanagerapi/usermanager/readrecord/save", json);
        return "1".equals(result);
    }

    /**
     * 服务端获取用户数据
     *
     * @param context  应用画面上下文
     * @param listener 数据交互线程事件监听
     */
    public static void fetchUserData(Context context, DataCallback listener) {
        UserCredential user = UserManager.getUserCredentials(context);
        // With no stored credentials no thread starts and the listener is never called.
        if (user != null) {
            new Thread(new ReadRecordFetchTask(user, listener)).start();
        }
    }

    /**
     * 构造用户帐号json
     *
     * @param account 用户帐号信息
     * @return 用户帐号json数据
     */
    static String buildAccountJson(UserCredential account) {
        JSONObject json = new JSONObject();
        try {
            json.accumulate("email", account.getEmail());
            json.accumulate("token", account.getToken());
        } catch (JSONException e) {
        }
        return json.toString();
    }

    private static String buildRecordsJson(List<ReadBookChapter> chapters, String email, String token) {
        int i = 0;
        // The envelope is written by hand: String.valueOf turns a null token into the text "null",
        // which quote then sends as a string. Example: token "abc", email "a@b" gives
        // {"token":"abc","email":"a@b","child":[.
        StringBuffer sb = new StringBuffer("{\"token\":" + JSONObject.quote(String.valueOf(token))
                + ",\"email\":" + JSONObject.quote(String.valueOf(email)) + ",\"child\":[");
        for (ReadBookChapter chapter : chapters) {
            try {
                // i counts chapters already appended, so the comma goes only between written
                // elements and a chapter whose JSON fails is skipped without leaving a stray
                // comma.
                if (i > 0) {
                    sb.append(",");
                }
                JSONObject json = buildChapterJson(chapter);
                sb.append(json.toString());
                i++;
            } catch (JSONException e) {
            }
        }
        sb.append("]}");
        return sb.toString();
    }

    private static String buildRecordJson(ReadBookChapter chapter, String email, String token) {
        JSONObject json = new JSONObject();
        try {
            // Replaces the empty object; if buildChapterJson throws, the empty object is kept and
            // "{}" is sent.
            json = buildChapterJson(chapter);
            json.accumulate("email", email);
            json.accumulate("token", token);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    private static JSONObject buildChapterJson(ReadBookChapter chapter) throws JSONException {
        JSONObject json = new JSONObject();
        json.accumulate("bookId", chapter.getBookID());
        json.accumulate("bookType", chapter.getBookType());
        // The key spelled "lastCharpter" is what goes over the wire; renaming it changes the
        // request format.
        json.accumulate("lastCharpter", chapter.getChapterID());
        return json;
    }
}
