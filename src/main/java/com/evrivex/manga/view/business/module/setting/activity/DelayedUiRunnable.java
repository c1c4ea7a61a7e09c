/*
 * Blocks the calling thread for 500 ms, then posts ResetPasswordSubmitRunnable to the UI thread.
 * The runnable is built with this instance so it can reach the activity. An interrupt only ends
 * the wait early.
 */
package com.evrivex.manga.view.business.module.setting.activity;

final class DelayedUiRunnable implements Runnable {

    final ForgotPSWDActivity activity;

    DelayedUiRunnable(ForgotPSWDActivity forgotPSWDActivity) {
        activity = forgotPSWDActivity;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException ignored) {}
        activity.runOnUiThread(new ResetPasswordSubmitRunnable(this));
    }
}
