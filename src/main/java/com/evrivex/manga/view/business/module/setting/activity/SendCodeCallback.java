/*
 * Receives the answer to the forgot-password request and updates ForgotPSWDActivity through the
 * runnable chain. A response with no messages starts the countdown and shows the login button and
 * prompt. Messages carry an email error, which is translated, stored as emailStatus and shown as a
 * toast. A null response shows the server-unavailable toast, and the ResultTO overload does
 * nothing.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.view.View;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class SendCodeCallback implements DataCallback{

    final ResetPasswordSubmitRunnable runnable;
    private final LoadingDialog dialog;
    SendCodeCallback(ResetPasswordSubmitRunnable resetPasswordSubmitRunnable, LoadingDialog loadingDialog) {
        runnable = resetPasswordSubmitRunnable;
        dialog = loadingDialog;
    }

    @Override
    public final void onRequestFailed(HttpException ex) {
        try {
            // On a failed request only the dialog is closed: no message is shown and the countdown
            // is not started.
            dialog.dismiss();
        }catch (Exception e) {

        }
    }
    @Override
    public final void notifyData(UserJsonTO jsonTO) {
        try {
            if (jsonTO != null) {
                // A null message map and an empty one both count as success. The countdown is
                // started before the activity's timer status is initialised.
                if (jsonTO.getMessageMap() == null || jsonTO.getMessageMap().isEmpty()) {
                    runnable.delayedRunnable.activity.timerService.startCountDown();
                    runnable.delayedRunnable.activity.initServiceCountDownTimerStatus();
                    runnable.delayedRunnable.activity.loginButton.setVisibility(View.VISIBLE);
                    runnable.delayedRunnable.activity.promptView.setVisibility(View.VISIBLE);
                } else {
                    // Storing the translated error in emailStatus means the next submit shows it
                    // as a toast instead of sending, because ResetPasswordSubmitRunnable sends
                    // only when emailStatus is empty.
                    runnable.delayedRunnable.activity.emailStatus = LanguageHelper.translate(runnable.delayedRunnable.activity.getActivity(), (String) jsonTO.getMessageMap().get("email"));
                    ToastUtils.showVerificationToast(runnable.delayedRunnable.activity.getActivity(), runnable.delayedRunnable.activity.emailStatus);
                }
            } else {
                ToastUtils.showVerificationToast(runnable.delayedRunnable.activity.getActivity(), runnable.delayedRunnable.activity.getString(R.string.server_unavailable));
            }
            // Reached only when none of the steps above threw, so the dialog closes after the
            // message or countdown is shown.
            dialog.dismiss();
        } catch (Exception e) {}
    }

    @Override
    public final void notifyData(ResultTO resultTO) {

    }
}
