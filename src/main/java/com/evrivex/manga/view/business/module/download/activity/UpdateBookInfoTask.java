/*
 * Calls updateBookInfo with the activity's bookInfo as it is when run, not when the task was
 * created.
 */
package com.evrivex.manga.view.business.module.download.activity;

final class UpdateBookInfoTask implements Runnable {

    final DownLoadedDetialActivity activity;

    UpdateBookInfoTask(DownLoadedDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateBookInfo(activity.bookInfo);
    }
}
