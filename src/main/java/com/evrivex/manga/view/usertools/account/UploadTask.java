/*
 * Uploads an avatar on a background thread by passing the two given strings to
 * UserManager.uploadAvatar. Back on the main thread it shows an upload-failed toast when the
 * result is "0", then forwards the result to the Callback either way.
 */
package com.evrivex.manga.view.usertools.account;

import android.content.Context;
import android.os.AsyncTask;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.util.ToastUtils;

/**
 * The task to upload avatar to server.
 * <p/>
 * Post process will show error message if uploading failed.
 *
 */
public final class UploadTask extends AsyncTask<String, Integer, String> {

    private Callback callback;
    private Context context;

    public UploadTask(Context context, Callback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        return UserManager.uploadAvatar(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        DebugLog.logTrace();
        // Only the exact string "0" shows the toast; any other result is passed on without a
        // message.
        if (result.equals("0")) {
            ToastUtils.showShortToast(context, context.getString(R.string.upload_failed));
        }

        if (callback != null) {
            callback.onResult(result);
        }
    }

    public interface Callback {
        void onResult(String server);
    }
}
