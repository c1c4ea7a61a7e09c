/*
 * Sends a content report in the background. reportContent packs the type, id and publisher into a
 * JSON object and starts a new thread running ReportTask with that JSON text. The return value
 * reflects only connectivity: false when offline, and true once the thread has started, whatever
 * the server later replies.
 */
package com.evrivex.manga.view.usertools.report;

import android.content.Context;

import com.evrivex.manga.view.core.network.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report content to server.
 *
 */
public final class ContentReporter {

    private static ContentReporter instance;

    public static ContentReporter getInstance() {
        if (instance == null) {
            instance = new ContentReporter();
        }
        return instance;
    }

    public boolean reportContent(Context context, String contentType, String contentId, String contentPublisher) {

        boolean hasNetwork = NetworkUtil.isNetworkAvailable(context);
        if (!hasNetwork) {
            return false;
        }

        JSONObject json = new JSONObject();
        try {
            json.accumulate("contentType", contentType);
            json.accumulate("contentId", contentId);
            json.accumulate("contentPublisher", contentPublisher);
        } catch (JSONException e) {
        }

        String url = json.toString();
        new Thread(new ReportTask(this, url)).start();
        return true;
    }

}
