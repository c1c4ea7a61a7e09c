/*
 * Runs on the UI thread after the half-second delay and acts on the email check result held in
 * activity.emailStatus. An empty status shows the OK icon, opens a non-cancelable sending dialog
 * and calls forgetPassword with SendCodeCallback. A non-empty status is shown as a toast with the
 * prompt icon instead, and the field is tagged "prompt".
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.text.TextUtils;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.account.UserManager;

final class ResetPasswordSubmitRunnable implements Runnable {

    final DelayedUiRunnable delayedRunnable;

    ResetPasswordSubmitRunnable(DelayedUiRunnable delayedUiRunnable) {
        delayedRunnable = delayedUiRunnable;
    }

    @Override
    public final void run() {
        // TextUtils.isEmpty treats null and "" alike, so a status that was never set also counts
        // as valid.
        if (TextUtils.isEmpty(delayedRunnable.activity.emailStatus)) {
            // The progress bar is hidden in both branches, because the check has finished either
            // way.
            delayedRunnable.activity.progressBar.setVisibility(View.GONE);
            delayedRunnable.activity.emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, delayedRunnable.activity.getResources().getDrawable(R.drawable.txt_ok),null);

            LoadingDialog dialog = LoadingDialog.newInstance(delayedRunnable.activity.getString(R.string.loading_sending));
            dialog.show(delayedRunnable.activity.getSupportFragmentManager(), "");
            dialog.setCancelable(false);

            delayedRunnable.activity.getActivity();
            // The dialog is handed to the callback, which dismisses it when the request answers or
            // fails.
            UserManager.forgetPassword(delayedRunnable.activity.emailField.getText().toString(), new SendCodeCallback(this, dialog));
        } else {
            delayedRunnable.activity.progressBar.setVisibility(View.GONE);
            delayedRunnable.activity.emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, delayedRunnable.activity.getResources().getDrawable(R.drawable.txt_prompt),null);
            ToastUtils.showVerificationToast(delayedRunnable.activity, delayedRunnable.activity.emailStatus);
            delayedRunnable.activity.emailField.setTag("prompt");
        }
    }


}
