/*
 * Takes the reply to the chapter request started by ChapterDownloadClickListener. With a JsonTO,
 * it puts the page URLs on the chapter, saves them under the chapter id in rootDir and queues the
 * chapter. With an HttpException, it saves the chapter itself under failedKey instead.
 */
package com.evrivex.manga.view.business.module.download.activity;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.tasks.DownloadQueueManager;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;

import java.util.List;

final class ChapterDownloadHandler extends HttpModelHandler<JsonTO> {

    final ChapterDownloadClickListener owner;
    private final AddedToDownloadTO chapter;
    /**
     * rootDir is the path from ChapterContentLoader.getRootPath, and failedKey is the chapter id
     * followed by _failed.
     */
    private final String rootDir;
    private final String failedKey;

    ChapterDownloadHandler(ChapterDownloadClickListener owner, AddedToDownloadTO chapter, String rootDir, String failedKey) {
        this.owner = owner;
        this.chapter = chapter;
        this.rootDir = rootDir;
        this.failedKey = failedKey;
    }

    @Override
    protected final void a(JsonTO bean) {
        List<String> urls = bean.getMangaContent();
        chapter.setMangaContent(urls);
        DownloadQueueHelper.saveDownloadInfo(chapter.getResource(),
                chapter.getBookName(), chapter.getChapterID(), bean.getMangaContent(), rootDir);
        // Status 0 is set before queueing, the same as on the stored-URL path in
        // ChapterDownloadClickListener.
        chapter.setStatus("0");
        DownloadQueueManager.getInstance().enqueue(owner.activity, owner.activity.downloadChapterDao, chapter);
    }


    @Override
    protected final void a(HttpException e) {
        DownloadQueueHelper.saveDownloadInfo(chapter.getResource(),
                chapter.getBookName(), failedKey, chapter, rootDir);
        // error load url or json
    }

}
