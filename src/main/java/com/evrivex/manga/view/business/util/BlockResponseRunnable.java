/*
 * Finishes a user-block request on the main thread. It closes both the shared AlertDialogHelper
 * dialog and the dialog it was given, then either reports success to the event handler or shows a
 * failure toast.
 */
package com.evrivex.manga.view.business.util;

import android.app.Dialog;
import android.content.Context;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;

final class BlockResponseRunnable implements Runnable {
    private final String result;
    private final Dialog dialog;
    private final EventHandler callback;
    private final int position;
    private final Context context;

    BlockResponseRunnable(BlockResponseCallback blockResponseCallback,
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
        // Only the exact string "1" counts as success; null or any other text takes the failure
        // branch.
        if ("1".equals(result)) {
            if (AlertDialogHelper.dialog != null) {
                AlertDialogHelper.dialog.dismiss();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            // Event 1102 plus the item position; callback must be non-null on this path, unlike
            // the dialogs, which are null-checked.
            callback.handleEvent(
                    1102,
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
