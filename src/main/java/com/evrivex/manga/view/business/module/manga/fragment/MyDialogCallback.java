/*
 * Handles the reply to posting a comment from MyDialogActivity. Both outcomes re-enable the post
 * button and close the loading dialog. A failure shows a toast and keeps the screen open, while a
 * success sets result code 2 and finishes the screen.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class MyDialogCallback implements CommentCallback {

    final MyDialogActivity activity;

    MyDialogCallback(MyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        // The button is made clickable again, so the user can retry the post after a failure.
        activity.postButton.setClickable(true);
        ToastUtils.showLongToastRes(activity, R.string.default_txt);
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(CommentJsonTO jsonTO) {
        activity.postButton.setClickable(true);
        activity.loadingDialog.dismiss();
        Intent intent = new Intent();
        // Result code 2 with an empty intent goes back to the fragment that opened this screen
        // with request code 2.
        activity.setResult(2, intent);
        activity.finishActivity();
    }
}
