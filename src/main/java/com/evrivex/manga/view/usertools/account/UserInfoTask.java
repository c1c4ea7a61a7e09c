/*
 * Posts JSON on a background thread and hands the parsed UserJsonTO straight to the DataCallback,
 * without touching local storage.
 */
package com.evrivex.manga.view.usertools.account;

import android.os.AsyncTask;

import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

/**
 * Post the user info to server. The response will be user's latest info.
 *
 */
public final class UserInfoTask extends AsyncTask<String, Integer, String> {

    private DataCallback callback;

    public UserInfoTask(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        return HttpUtil.postJson(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        UserJsonTO user = HttpUtil.parseUserJson(result);
        // Unlike the other tasks, this one calls the callback without a null check, so a callback
        // must be supplied to the constructor.
        callback.notifyData(user);
    }

}
