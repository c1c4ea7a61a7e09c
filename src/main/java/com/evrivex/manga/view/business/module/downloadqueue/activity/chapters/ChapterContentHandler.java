/*
 * Receives the reply to a chapter-content request started by PauseClickListener. The JsonTO
 * overload stores the page list on the chapter, saves it under rootDir, queues the chapter in
 * DownloadQueueManager, marks it "1" in the database and redraws the list. The HttpException
 * overload instead saves the chapter under the failed-chapter id. Everything on the success path
 * reaches the activity, DAO and list through listener.adapter, so the listener passed in must
 * belong to the adapter still on screen.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.chapters;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;
import com.evrivex.manga.view.business.module.downloadqueue.activity.tasks.DownloadQueueManager;

import java.util.List;

final class ChapterContentHandler extends HttpModelHandler<JsonTO> {

	/**
	 * Kept only to reach the adapter's activity, DAO and notifyDataSetChanged once the reply
	 * arrives.
	 */
	final PauseClickListener listener;
	private final AddedToDownloadTO chapter;
	private final String rootDir;
	/**
	 * Built by PauseClickListener as the chapter id plus "_failed"; the failure overload writes
	 * under this id rather than the real chapter id, and PauseClickListener deletes any entry
	 * under it before each retry.
	 */
	private final String failedChapterId;

	ChapterContentHandler(PauseClickListener listener,
			AddedToDownloadTO chapter, String rootDir, String failedChapterId) {
		super();
		this.listener = listener;
		this.chapter = chapter;
		this.rootDir = rootDir;
		this.failedChapterId = failedChapterId;
	}

	@Override
	protected final void a(JsonTO json) {
		// 将数据设置到章节
		List<String> mangaContent=json.getMangaContent();
		// Stored on the same chapter object that enqueue receives below, and also saved to disk so
		// later reads through loadMangaContent find it.
		this.chapter.setMangaContent(mangaContent);

		// 持久化本章内容到本地
		DownloadQueueHelper.saveDownloadInfo(chapter.getResource(),
				chapter.getBookName(), chapter.getChapterID(),
				json.getMangaContent(), rootDir);
		// 下载本章节
		DownloadQueueManager.getInstance().enqueue(listener.adapter.activity,
				listener.adapter.downloadManager, chapter, true);
		// 更新数据库本条章节状态,下载中：1
		listener.adapter.downloadManager.updateStatus(
				chapter.getId(), "1");
		// 刷新ListView
		listener.adapter.notifyDataSetChanged();
	}

	@Override
	protected final void a(HttpException e) {
		// 本地保存该章节内容下载失败的信息
		DownloadQueueHelper.saveDownloadInfo(chapter.getResource(),
				chapter.getBookName(), this.failedChapterId
				, this.chapter, this.rootDir);
	}
}
