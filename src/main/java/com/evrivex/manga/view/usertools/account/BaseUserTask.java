package com.evrivex.manga.view.usertools.account;

import android.content.Context;
import android.os.AsyncTask;

import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

/**
 * Base class of tasks that post a JSON body to the server and receive a user
 * as result.
 *
 */
public abstract class BaseUserTask extends AsyncTask<String, Integer, String> {

    protected Context context;

    protected DataCallback callback;

    /**
     * Runs on the UI thread before the callback, so local updates are finished when the callback
     * sees the user. The user may be null.
     */
    protected abstract void onUserLoaded(UserJsonTO user);

    /**
     * Constructor.
     *
     * @param context The context.
     * @param callback The callback for this result.
     */
    public BaseUserTask(Context context, DataCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        // Callers must pass the URL first and the JSON body second.
        return HttpUtil.postJson(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        UserJsonTO user = HttpUtil.parseUserJson(result);
        onUserLoaded(user);

        if (callback != null) {
            callback.notifyData(user);
        }
    }
}
