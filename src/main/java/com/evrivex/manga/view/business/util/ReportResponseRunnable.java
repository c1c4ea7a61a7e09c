/*
 * Finishes a topic-block request on the main thread, matching BlockResponseRunnable except for the
 * event code. Both the shared AlertDialogHelper dialog and the given dialog are closed, then
 * success goes to the event handler and failure to a toast.
 */
package com.evrivex.manga.view.business.util;

import android.app.Dialog;
import android.content.Context;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;

final class ReportResponseRunnable implements Runnable {
    private final String result;
    private final Dialog dialog;
    private final EventHandler callback;
    private final int position;
    private final Context context;

    ReportResponseRunnable(ReportResponseCallback reportResponseCallback,
                           String result, Dialog dialog, EventHandler callback, int position,
                           Context context) {
        this.result = result;
        this.dialog = dialog;
        this.callback = callback;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void run() {
        // Success is only the exact string "1"; null or anything else is a failure.
        if ("1".equals(result)) {
            if (AlertDialogHelper.dialog != null) {
                AlertDialogHelper.dialog.dismiss();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            // Event 1101 with the item position; the handler is called without a null check.
            callback.handleEvent(
                    1101,
                    position);

        } else {
            if (AlertDialogHelper.dialog != null) {
                AlertDialogHelper.dialog.dismiss();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtils.showLongToastRes(
                    context, R.string.blockFailed);
        }
    }
}
