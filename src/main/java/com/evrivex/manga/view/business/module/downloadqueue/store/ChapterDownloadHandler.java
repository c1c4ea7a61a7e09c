/*
 * Stores the outcome of one chapter request as a file that DownloadQueueThread polls. The JsonTO
 * callback writes the page list under the chapter id, where loadMangaContent finds it. The
 * HttpException callback writes the chapter itself under failedId, the "_failed" name that
 * loadFailedInfo looks for and that leads to another retry.
 */
package com.evrivex.manga.view.business.module.downloadqueue.store;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

/**
 * chapter downloadhandler
 */
 final class ChapterDownloadHandler extends HttpModelHandler<JsonTO> {
	private final AddedToDownloadTO chapter;
	private final String rootDir;
	private final String failedId;

	ChapterDownloadHandler(AddedToDownloadTO chapter,String rootDir, String failedId) {
		super();
		this.chapter = chapter;
		this.rootDir = rootDir;
		this.failedId = failedId;
	}

	@Override
	protected final void a(JsonTO result) {
		chapter.setMangaContent(result.getMangaContent());
		DownloadQueueHelper.saveDownloadInfo(chapter.getResource(),chapter.getBookName(), chapter.getChapterID(), result.getMangaContent(),rootDir);
	}

	@Override
	protected final void a(HttpException e) {
		DownloadQueueHelper.saveDownloadInfo(chapter.getResource(),chapter.getBookName(), failedId, chapter,rootDir);
	}
}
