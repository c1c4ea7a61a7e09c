/*
 * Handler that RedownloadConfirmListener creates for one chapter's request. Its JsonTO overload
 * stores the returned image list on the item, saves that list under the real chapter id at
 * localPath, and queues the item with status "0". Its HttpException overload saves the whole item
 * under the temporary "_failed" name, so a failure record exists again for that chapter.
 */
package com.evrivex.manga.view.business.module.download.adapter;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.tasks.DownloadQueueManager;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;

import java.util.List;

final class RedownloadResultHandler extends HttpModelHandler<JsonTO> {
    private final AddedToDownloadTO item;
    private final String localPath;
    /**
     * The "<chapter id>_failed" name, used only by the HttpException overload.
     */
    private final String chapterTempName;
    final RedownloadConfirmListener parent;

    RedownloadResultHandler(RedownloadConfirmListener parent, AddedToDownloadTO item, String localPath, String chapterTempName) {
    	this.parent = parent;
        this.item = item;
        this.localPath = localPath;
        this.chapterTempName = chapterTempName;
    }
    
    @Override
    protected void a(JsonTO jsonTO) {
        // The list is read from the response twice, once for the item and once for the saved info.
        List<String> imgs = jsonTO.getMangaContent();
        item.setMangaContent(imgs);
        DownloadQueueHelper.saveDownloadInfo(item.getResource(), item.getBookName(),
                item.getChapterID(), jsonTO.getMangaContent(), localPath);
        item.setStatus("0");
        DownloadQueueManager.getInstance().enqueue(parent.adapter.activity,
                parent.adapter.downloadManager, item);
    }

    @Override
    protected void a(HttpException e) {
        DownloadQueueHelper.saveDownloadInfo(item.getResource(),
                item.getBookName(), chapterTempName, item, localPath);
    }
}
