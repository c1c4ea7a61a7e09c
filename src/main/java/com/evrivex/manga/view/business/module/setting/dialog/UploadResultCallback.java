/*
 * Finishes the avatar upload. A returned image URL is saved through UserManager unless it is empty
 * or "0", and the loading dialog is dismissed in every case.
 */
package com.evrivex.manga.view.business.module.setting.dialog;

import android.text.TextUtils;

import com.evrivex.manga.view.usertools.account.UploadTask;
import com.evrivex.manga.view.usertools.account.UserManager;

final class UploadResultCallback implements UploadTask.Callback {
    final UploadFaceCallback owner;

    UploadResultCallback(UploadFaceCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String userImgUrl) {
        if (!TextUtils.isEmpty(userImgUrl) && !"0".equals(userImgUrl)) {
            UserManager.setUserImageUrl(owner.dialog.getActivity(), userImgUrl);
        }
        owner.dialog.dismiss();
    }
}
