/*
 * Confirm handler of the re-download dialog; it needs a network and no failed status request, and
 * otherwise shows a network toast and closes the dialog. It walks the row's chapters: a chapter
 * whose image list is found locally is queued at once, one with a stored failure record is
 * requested again with a RedownloadResultHandler, and any other is skipped. It then opens the
 * queue detail screen for the book and closes the dialog.
 */
package com.evrivex.manga.view.business.module.download.adapter;

import android.content.Intent;
import android.view.View;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueDetialActivity;
import com.evrivex.manga.view.business.module.downloadqueue.activity.tasks.DownloadQueueManager;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.ToastUtils;

import java.util.List;

final class RedownloadConfirmListener implements View.OnClickListener {
    private final List chapters;
    private final DownloadBookTo book;
    final DownloadBookAdapter adapter;

	RedownloadConfirmListener(DownloadBookAdapter adapter, List chapters, DownloadBookTo book) {
		this.adapter = adapter;
	    this.chapters = chapters;
        this.book = book;
	}
	
    @Override
    public void onClick(View v) {

        if (NetworkUtil.isNetworkAvailable(adapter.activity) && !LocalStore.statusRequestFailed) {

        // A null or empty chapter list does nothing here: no screen is opened and the dialog stays
        // open.
        if (chapters != null && chapters.size() > 0) {
            for (Object object : chapters) {
                final AddedToDownloadTO item = (AddedToDownloadTO) object;
                final String path = ChapterContentLoader
                        .getRootPath(item.getRootDir());

                List<String> imgs = DownloadQueueHelper
                        .loadMangaContent(item.getResource(),
                                item.getBookName(), item.getChapterID(),
                                item.getRootDir());
                // With a local image list, the in-memory item is given status "0" for the queue,
                // while the stored record is set to "1" after enqueueing.
                if (imgs != null) {
                    item.setMangaContent(imgs);
                    item.setStatus("0");
                    DownloadQueueManager.getInstance().enqueue(adapter.activity,
                            adapter.downloadManager, item);
                    adapter.downloadManager.updateStatus(item.getId(), "1");
                    continue;
                }
                // A chapter with no failure record under its root path is skipped.
                if (DownloadQueueHelper.loadFailedInfo(
                        item.getResource(), item.getBookName(),
                        item.getChapterID(), path) == null)
                    continue;

                LiteHttpClient client = LiteHttpClient
                        .a(adapter.activity);
                HttpAsyncExcutor http = new HttpAsyncExcutor();
                // Name of the failure record, so chapter id "1024" gives "1024_failed". The record
                // is deleted before the request, and the handler's HttpException overload writes
                // it again under the same name.
                final String name = item.getChapterID() + "_failed";

                DownloadQueueHelper.deleteDownloadInfo(
                        item.getResource(), item.getBookName(), name,
                        path);
                // Each chapter gets its own client, executor and handler, all bound to this item,
                // its root path and the temporary name.
                HttpModelHandler handler = new RedownloadResultHandler(this, item, path, name);

                http.a(client,
                        new Request(item.getDownloadUrl()), handler);
            }
            // The queue screen is opened once after the loop, even when every chapter was skipped.
            Intent intent = new Intent(adapter.activity,
                    DownLoadQueueDetialActivity.class);
            String title = book.getTitle();
            String bookId = book.getBookID();
            String type = book.getType();
            intent.putExtra("bookId", bookId);
            intent.putExtra("bookName", title);
            intent.putExtra("type", type);
            adapter.activity.startActivity(intent);
            if (adapter.dialog != null) {
                adapter.dialog.dismiss();
            }
        }

        } else {
            ToastUtils.showLongToastRes(adapter.activity,
                    R.string.network_unavailabe);
            if (adapter.dialog != null) {
                adapter.dialog.dismiss();
            }
        }
    }
}
