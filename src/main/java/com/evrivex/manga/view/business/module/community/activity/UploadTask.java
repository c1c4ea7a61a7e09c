/*
 * Deletes a picture's file off the main thread, then posts a RemoveItemTask to the activity's main
 * looper, so the list and adapter change only on the UI thread.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.os.Handler;

import com.evrivex.manga.view.business.module.community.util.FileUtils;

import java.util.List;

final class UploadTask implements Runnable {
    private final String content;
    private final List list;
    private final int position;
    final CommunityWriteEventHandler handler;

    UploadTask(final CommunityWriteEventHandler handler, final String content, final List list,
               final int position) {
        this.handler = handler;
        this.content = content;
        this.list = list;
        this.position = position;
    }

    @Override
    public final void run() {
        FileUtils.deleteFile(content);
        // A new Handler on the main looper is needed because run() executes on a background
        // thread.
        new Handler(handler.activity.getMainLooper()).post(new RemoveItemTask(this, list, position));
    }
}
