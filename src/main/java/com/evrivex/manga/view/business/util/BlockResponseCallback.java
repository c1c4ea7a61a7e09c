/*
 * Receives the string result of a user-block request and moves its handling onto the main thread
 * by posting a BlockResponseRunnable through a Handler on the context's main looper. The dialog,
 * event handler and list position given at construction pass along unchanged.
 */
package com.evrivex.manga.view.business.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.usertools.follow.StringCallback;

final class BlockResponseCallback implements StringCallback {
    private final Context context;
    private final Dialog dialog;
    private final EventHandler callback;
    private final int position;

    BlockResponseCallback(ReportClickListener reportClickListener,
                          Context context, Dialog dialog, EventHandler callback, int position) {
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onResult(String result) {
        new Handler(context.getMainLooper()).post(new BlockResponseRunnable(this, result, dialog, callback, position, context));
    }
}
