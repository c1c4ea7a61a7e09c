/*
 * Runnable that calls syncReadRecords with the given context and chapters on whatever thread runs
 * it, discarding the boolean result.
 */
package com.evrivex.manga.view.usertools.account;

import android.content.Context;

import java.util.List;

/**
 * 异步保存阅读记录任务
 */
final class ReadRecordUploadTask implements Runnable {

    private final Context context;
    private final List chapters;

    ReadRecordUploadTask(Context context, List chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public final void run() {
        ReadRecordSync.syncReadRecords(context, chapters);
    }
}
