/*
 * Runs on its own thread, started by AddToDownloadClickListener. It asks the activity to download
 * the selected chapters and then starts the download queue for the book's id and type. Finally it
 * reports a download action for the book through MessageAgent.
 */
package com.evrivex.manga.view.business.module.download.activity;

import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;
import com.evrivex.manga.view.dataanalyse.MessageAgent;

final class AddToDownloadTask implements Runnable {

    final AddToDownloadClickListener clickListener;

    AddToDownloadTask(AddToDownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        clickListener.activity.download();
        DownloadQueueHelper.startQueue(clickListener.activity, clickListener.activity.bookJson.getId()
                .toString(), "first_download", clickListener.activity.requestHelper,
                clickListener.activity.bookJson.getType());
        MessageAgent.reportAction(clickListener.activity,
                clickListener.activity.bookJson.getType(),
                clickListener.activity.bookJson.getTitle(),
                1, "download");
    }
}
