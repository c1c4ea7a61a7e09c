/*
 * Wraps the comment server's HTTP endpoints and a per-user cache of liked comments on disk. Reads
 * of comment lists and like lists go through the LiteHttp async executor, with CommentFetchHandler
 * or CommentLikeHandler forwarding results to a CommentCallback. CommentLikeHandler also writes
 * fetched like lists to disk through saveLocalLikes. Writes (comments, replies, likes) are stamped
 * with the stored user's email and token, serialized to JSON and posted on a new thread by
 * CommentParseTask, which runs the callback on the main looper. The like cache is the file
 * commentLikeFile in the comments folder under the application's validated path, and every save
 * deletes that folder first.
 */
package com.evrivex.manga.view.usertools.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.util.FileUtil;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.account.HttpUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentService {

    private static CommentService instance;

    /**
     * Gets CommentService singleton
     */
    public static CommentService getInstance() {
        // The instance is created lazily on the first call and reused after that. The check has no
        // locking.
        if (instance == null) {
            instance = new CommentService();
        }

        return instance;
    }

    /**
     * fetch the comment json for specific book and language (non-pageable)
     */
    public final void fetchComments(Context context, String bookName, String language, CommentCallback callback) {
        // Only bookName is URL-encoded, so "One Piece" becomes "One+Piece". The language is
        // appended exactly as given.
        String uri = "http://ucdn.evrivex.me/usermanagerapi/usermanager/comment/getComment?bookName=" + urlEncode(bookName)
                + "&language=" + language;

        requestComments(uri, context, callback);
    }

    /**
     * fetch the comment json for specific book and language (pageable)
     */
    public final void fetchCommentsByPage(Context context, String bookName, String language,
                                          int page, CommentCallback callback) {
        // Works the same as fetchComments but adds a page parameter, so page 2 appends "&page=2".
        String uri = "http://ucdn.evrivex.me/usermanagerapi/usermanager/comment/getComment?bookName=" + urlEncode(bookName)
                + "&language=" + language + "&page=" + page;

        requestComments(uri, context, callback);
    }

    public final void requestComments(String uri, Context context, CommentCallback callback) {

        boolean isConnected = NetworkUtil.isNetworkAvailable(context);
        // When offline, the callback's onError runs synchronously on the calling thread and no
        // request is made. Without a callback the call just returns.
        if (!isConnected) {
            if (callback != null) {
                try {
                    Exception e = new Exception();
                    callback.onError();

                } catch (Exception ex) {

                }
            }
            return;
        }

        LiteHttpClient httpClient = LiteHttpClient.a(context);
        HttpAsyncExcutor excutor = new HttpAsyncExcutor();
        Request request = new Request(uri);
        request.a(HttpMethod.Get);

        // CommentFetchHandler does not check for a null callback, so callers of this path are
        // expected to supply one.
        HttpModelHandler httpModelHandler = new CommentFetchHandler(this, callback);


        excutor.a(httpClient, request, httpModelHandler);
    }

    /**
     * Clear comment local cache
     */
    public static void clearCommentCache() {
        try {
            // Removing the whole comments folder also removes the like cache file. Any exception,
            // for example from resolving the path, is swallowed.
            File commentPath = new File(BaseApplication.getInstance().getValidatedPath(), "comments");

            FileUtil.deleteFile(commentPath.getPath());
        } catch (Exception e) {
        }
    }

    /**
     * Sync like comment list from server
     */
    public final void syncLikes(Context context) {
        // Skips the cache and passes no callback, so the only effect is CommentLikeHandler
        // overwriting the cache with the server's list.
        fetchLikes(context, null, false);
    }

    /**
     * Loads like status from local cache, or from server if nothing is cached
     */
    public final void fetchLikes(Context context, CommentCallback callback) {
        // Cache-first: a stored list is returned without any network request, and the server is
        // queried only when nothing is stored.
        fetchLikes(context, callback, true);
    }

    private void fetchLikes(Context context, CommentCallback callback, boolean useCache) {
        UserCredential credential = UserManager.getUserCredentials(context);
        // return if user is not logged in
        if (credential == null) {
            // Without a stored credential the method returns at once and the callback is never
            // called.
            return;
        }

        // read local cache
        CommentJsonTO commentJsonTO = useCache ? loadLocalLikes("comments", "commentLikeFile") : null;
        // On a cache hit, onSuccess runs synchronously on the caller's thread. On a network fetch
        // it runs later through CommentLikeHandler.
        if (commentJsonTO != null) {
            // return saved
            try {
                if (callback != null) {
                    callback.onSuccess(commentJsonTO);
                }
            } catch (Exception e) {

            }

            return;
        }

        // fetch data
        String fetchUrl = "http://ccdn.evrivex.me/usermanagerapi/usermanager/comment/getUserAllCommentLike?email=" + credential.getEmail();

        // The email is placed in the query string without URL-encoding.
        LiteHttpClient httpClient = LiteHttpClient.a(context);
        HttpAsyncExcutor excutor = new HttpAsyncExcutor();
        Request request = new Request(fetchUrl);
        request.a(HttpMethod.Get);

        HttpModelHandler httpModelHandler = new CommentLikeHandler(this, context, callback);

        excutor.a(httpClient, request, httpModelHandler);
    }

    /**
     * Get local like comment Ids
     */
    public static List<Long> getLikedCommentIds(Context context) {
        // The method always returns a list, never null. It is empty when no user is logged in,
        // nothing is cached, or the cache has no children.
        List<Long> commentIdList = new ArrayList<Long>();

        CommentJsonTO commentJsonTO = getLocalLikes(context);
        if (commentJsonTO != null && commentJsonTO.getChild() != null && commentJsonTO.getChild().size() > 0) {
            for (CommentJsonTO child : commentJsonTO.getChild()) {
                Long commentDetailId = child.getCommentDetailId();
                // Children without an id are skipped. Ids keep their stored order, and duplicates
                // are kept, because addLike appends without checking for them.
                if (commentDetailId != null) {
                    commentIdList.add(commentDetailId);
                }
            }

        }

        return commentIdList;
    }

    /**
     * Gets local like comment json object
     */
    private static CommentJsonTO getLocalLikes(Context context) {
        CommentJsonTO result = null;

        UserCredential credential = UserManager.getUserCredentials(context);
        // return if user is not logged in
        if (credential == null) {
            // When no user is logged in, the cache is treated as absent even if a file is still on
            // disk.
            return result;
        }

        result = loadLocalLikes("comments", "commentLikeFile");

        return result;
    }

    /**
     * Saves like status locally
     */
    synchronized void saveLocalLikes(String subFolder, String fileName, CommentJsonTO commentJsonTO) {
        // The folder is cleared before mkdirs; doing it in the other order would delete the
        // directory that was just created. Callers must read any existing list before calling this
        // method, as addLike does, because the old file is gone after this step.
        clearCommentCache();

        File dirFile = new File(BaseApplication.getInstance().getValidatedPath(), subFolder);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }

        // The method is synchronized on the service instance, so two saves through this method do
        // not interleave their clear-and-write steps.
        LocalStore.writeObject(commentJsonTO, new File(dirFile, fileName));
    }

    /**
     * load like status locally
     */
    private static CommentJsonTO loadLocalLikes(String subFolder, String fileName) {
        File dirFile = new File(BaseApplication.getInstance().getValidatedPath(), subFolder);

        Object o = LocalStore.readObject(new File(dirFile, fileName));
        // A missing or unreadable file gives null, which callers treat as "nothing cached".
        if (o != null) {
            return (CommentJsonTO) o;
        }

        return null;
    }

    /**
     * submit comment to server
     */
    public final void addComment(Context context, String commentDetail, String bookName, String language, CommentCallback callback) {
        // A new comment sends commentDetail. The replyDetail, commentDetailId and replyAit fields
        // stay unset.
        CommentJsonTO commentJsonTO = new CommentJsonTO();
        commentJsonTO.setBookName(bookName);
        commentJsonTO.setLanguage(language);
        commentJsonTO.setCommentDetail(commentDetail);

        postComment(context, commentJsonTO, callback, "http://u.evrivex.me/usermanagerapi/usermanager/comment/addComment");
    }

    /**
     * submit comment reply to server
     */
    public final void addReply(Context context, String bookName, String language, String replyDetail,
                               Long commentDetailId, String replyAit, CommentCallback callback) {
        CommentJsonTO commentJsonTO = new CommentJsonTO();
        // commentDetailId identifies the comment being replied to, and replyAit is passed through
        // unchanged.
        commentJsonTO.setCommentDetailId(commentDetailId);
        commentJsonTO.setBookName(bookName);
        commentJsonTO.setLanguage(language);
        commentJsonTO.setReplyDetail(replyDetail);
        commentJsonTO.setReplyAit(replyAit);

        postComment(context, commentJsonTO, callback, "http://u.evrivex.me/usermanagerapi/usermanager/comment/addReply");
    }

    /**
     * submit comment like to server and remember it locally
     */
    public final void addLike(Context context, String bookName, String language, Long commentDetailId) {
        CommentJsonTO commentJsonTO = new CommentJsonTO();
        commentJsonTO.setBookName(bookName);
        commentJsonTO.setLanguage(language);
        commentJsonTO.setCommentDetailId(commentDetailId);

        // No callback is passed, so the server's answer is never parsed or reported. postComment
        // returns before the post finishes, so the local record below is written whatever the
        // result.
        postComment(context, commentJsonTO, null, "http://u.evrivex.me/usermanagerapi/usermanager/comment/addLike");

        // store locally
        CommentJsonTO localTO = getLocalLikes(context);
        // The local record is added even when there is no credential or no network. In that case
        // getLocalLikes gives null and a new list holding only this id is saved.
        if (localTO == null) {
            localTO = new CommentJsonTO();
        }

        List<CommentJsonTO> childList = localTO.getChild();
        if (childList == null) {
            childList = new ArrayList<CommentJsonTO>();
        }

        // Each like adds one child carrying only the comment id. Liking the same comment twice
        // stores that id twice.
        CommentJsonTO child = new CommentJsonTO();
        child.setCommentDetailId(commentDetailId);
        childList.add(child);

        localTO.setChild(childList);
        saveLocalLikes("comments", "commentLikeFile", localTO);
    }

    /**
     * Sends Comment to server
     */
    private void postComment(Context context, CommentJsonTO commentJsonTO, CommentCallback callback, String url) {

        // Both early exits call onError synchronously on the caller's thread. Unlike the other
        // paths, an exception thrown by the callback here is not caught.
        boolean isConnected = NetworkUtil.isNetworkAvailable(context);
        if (!isConnected) {
            if (callback != null) {
                Exception e = new Exception();
                callback.onError();
            }
            return;
        }

        // add user info
        UserCredential credential = UserManager.getUserCredentials(context);

        if (credential == null) {
            if (callback != null) {
                Exception e = new Exception();
                callback.onError();
            }
            return;
        }

        // The credential is copied into the transfer object just before serialization, so callers
        // never set email or token themselves.
        commentJsonTO.setEmail(credential.getEmail());
        commentJsonTO.setToken(credential.getToken());

        String json = toJson(commentJsonTO);

        // Each post runs on its own new thread, and the blocking HTTP call stays off the caller's
        // thread.
        new Thread(new CommentParseTask(callback, url, json)).start();
    }

    /**
     * implementation of converting CommentJsonTO json
     */
    private static String toJson(CommentJsonTO commentJsonTO) {
        JSONObject jsonObject = new JSONObject();

        try {
            // Every key is different and the object starts empty, so each accumulate call adds a
            // single entry, just as put would.
            jsonObject.accumulate("token", commentJsonTO.getToken());
            jsonObject.accumulate("email", commentJsonTO.getEmail());
            jsonObject.accumulate("bookName", commentJsonTO.getBookName());
            jsonObject.accumulate("language", commentJsonTO.getLanguage());
            jsonObject.accumulate("commentDetail", commentJsonTO.getCommentDetail());
            jsonObject.accumulate("replyDetail", commentJsonTO.getReplyDetail());
            jsonObject.accumulate("commentDetailId", commentJsonTO.getCommentDetailId());
            jsonObject.accumulate("replyAit", commentJsonTO.getReplyAit());
        } catch (JSONException e) {
            // On a JSONException the error is logged and the JSON built up to that point is still
            // returned and sent.
            DebugLog.logError(e.getMessage(), e);
        }

        return jsonObject.toString();
    }

    private static String urlEncode(String text) {
        // If the encoding is rejected, the text is returned unencoded.
        try {
            text = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }

        return text;
    }

    /**
     * Runs one blocking JSON POST on a worker thread and reports the parsed answer through the
     * callback on the main thread.
     */
    final class CommentParseTask implements Runnable {

        private CommentCallback callback;
        private String url;
        private String payload;

        /**
         * Creates new CommentParseTask
         */
        public CommentParseTask(CommentCallback callback, String url, String payload) {
            this.callback = callback;
            this.url = url;
            this.payload = payload;
        }


        @Override
        public final void run() {
            String result = HttpUtil.postJson(url, payload);

            // With no callback, the response is not parsed at all.
            if (callback != null) {
                final CommentJsonTO commentJsonTO = HttpUtil.parseJson(result, CommentJsonTO.class);
                // the callbacks touch views: they run on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // A response that parses to null, such as an unreadable or empty answer,
                        // is reported through onError.
                        if (commentJsonTO != null) {
                            callback.onSuccess(commentJsonTO);
                        } else {
                            Exception e = new Exception();
                            callback.onError();
                        }
                    }
                });
            }

            return;
        }
    }
}
