/*
 * Second stage of the avatar update. When AvatarSaveTask yields a saved image path, an UploadTask
 * starts with that path and the stored user token, and UploadResultCallback receives the upload
 * result.
 */
package com.evrivex.manga.view.business.module.setting.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.usertools.account.AvatarSaveTask;
import com.evrivex.manga.view.usertools.account.UploadTask;

final class UploadFaceCallback implements AvatarSaveTask.Callback {
    final UploadFaceDialog dialog;

    UploadFaceCallback(UploadFaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(String avatarPath) {
        // An empty or null path stops here, so no upload starts and nothing in this chain
        // dismisses the loading dialog.
        if (TextUtils.isEmpty(avatarPath)) {
            return;
        }
        // If the dialog is no longer attached to an activity, the upload is skipped.
        if(dialog.getActivity() != null){
            UploadTask uploadTask = new UploadTask(dialog.getActivity(), new UploadResultCallback(this));
            Activity activity = dialog.getActivity();
            String str = (String) PrefsUtils.getDefault(activity, "userToken", "");
            String tokenMessage = "token==>" + str;
            DebugLog.logTrace();
            uploadTask.execute(new String[]{avatarPath, str});
        }
    }
}
