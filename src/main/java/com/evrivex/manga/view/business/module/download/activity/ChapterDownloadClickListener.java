/*
 * Handles a re-download request for one chapter of a downloaded book. If page URLs are already
 * stored, it queues the chapter at once. If none are stored but a failed record exists, it deletes
 * that record and fetches the chapter's content asynchronously, with ChapterDownloadHandler taking
 * the reply. It then opens the queue screen and dismisses the dialog. Without a network it only
 * shows a toast and dismisses the dialog.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.content.Intent;
import android.view.View;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.module.downloadqueue.activity.tasks.DownloadQueueManager;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueDetialActivity;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.ToastUtils;

import java.util.List;

final class ChapterDownloadClickListener implements View.OnClickListener {

    final DownLoadedDetialActivity activity;
    private final AddedToDownloadTO chapter;
    private final DownloadBookTo book;

    ChapterDownloadClickListener(DownLoadedDetialActivity activity, AddedToDownloadTO chapter, DownloadBookTo book) {
        this.activity = activity;
        this.chapter = chapter;
        this.book = book;
    }

    @Override
    public final void onClick(View v) {
        // A set static LocalStore.statusRequestFailed flag is treated the same as having no
        // network.
        if (NetworkUtil.isNetworkAvailable(activity.getActivity()) && !LocalStore.statusRequestFailed) {
            String pathName = ChapterContentLoader.getRootPath(chapter.getRootDir());
            List<String> contentUrls = DownloadQueueHelper.loadMangaContent(chapter.getResource(),
                    chapter.getBookName(), chapter.getChapterID(), chapter.getRootDir());
            // When there are neither stored URLs nor a failed record, nothing is queued, but the
            // queue screen below still opens.
            if (contentUrls == null) {
                if (DownloadQueueHelper.loadFailedInfo(chapter.getResource(),
                        chapter.getBookName(), chapter.getChapterID(), pathName) != null) {
                    LiteHttpClient client = LiteHttpClient
                            .a(activity);
                    HttpAsyncExcutor excutor = new HttpAsyncExcutor();
                    // The key is the chapter id plus a _failed suffix, so chapter 42 uses
                    // 42_failed. The handler gets the same key, so a new failure is saved under it
                    // again.
                    String result = chapter.getChapterID() + "_failed";
                    DownloadQueueHelper.deleteDownloadInfo(chapter.getResource(), chapter.getBookName(),
                            result, pathName);
                    excutor.a(client, new Request(chapter
                            .getDownloadUrl()), new ChapterDownloadHandler(this, chapter, pathName, result));
                }
            } else {
                chapter.setMangaContent(contentUrls);
                chapter.setStatus("0");
                // The chapter object is queued with status 0, while its stored row is set to 1.
                DownloadQueueManager.getInstance().enqueue(activity, activity.downloadChapterDao, chapter);
                activity.downloadChapterDao.updateStatus(chapter.getId(),
                        "1");
            }
            // The screen opens only if the activity holds a downloadBook, but its extras come from
            // the book given to this listener.
            if (activity.downloadBook != null) {
                Intent intent = new Intent(activity, DownLoadQueueDetialActivity.class);
                intent.putExtra("bookId", book.getBookID());
                intent.putExtra("bookName", book.getTitle());
                intent.putExtra("type", book.getType());
                activity.startActivity(intent);
            }
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
        } else {
            ToastUtils.showLongToastRes(activity.getActivity(), R.string.network_unavailabe);
            if (activity.dialog != null)
                activity.dialog.dismiss();
        }

    }
}
