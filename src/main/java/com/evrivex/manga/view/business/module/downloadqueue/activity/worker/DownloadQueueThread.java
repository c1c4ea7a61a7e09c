/*
 * Waits for each queued chapter's page list to appear on disk and hands it to
 * DownloadQueueManager, one chapter after another. For every chapter it polls DownloadQueueHelper
 * every half second. When only a failure record is found, it starts a fresh request through
 * retryDownload. A chapter whose list has not shown up within two minutes is marked status "2" in
 * the chapter table, and the loop moves on. The downloaded flag is written by tryLoadChapter and
 * read by run, both on this thread.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.worker;

import android.content.Context;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.tasks.DownloadQueueManager;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;

import java.util.List;

/**
 * download thread
 */
public final class DownloadQueueThread extends Thread {

	/**
	 * Result of the latest tryLoadChapter call; each call sets it in both branches, so it reflects
	 * the chapter currently being polled.
	 */
	private boolean downloaded = false;
	private Context context;
	private DownloadChapterDao chapterDao;
	public List<AddedToDownloadTO> chapters;

	public DownloadQueueThread(List<AddedToDownloadTO> chapterTOList,
			Context context, DownloadChapterDao downloadChapterDao) {
		super();
		this.chapters = chapterTOList;
		this.context = context;
		this.chapterDao = downloadChapterDao;

	}

	@Override
	public final void run() {

		for (int i = 0; i < chapters.size(); i++) {// all downloadqueue chapters
			// Start of this chapter's window: 120 * 1000 ms polled every 500 ms gives about 240
			// further attempts before the timeout branch.
			long tim = System.currentTimeMillis();
			AddedToDownloadTO chapter = chapters.get(i);// chapter object
			tryLoadChapter(chapter); // try to load chapter
			while (!downloaded) {
				if ((System.currentTimeMillis() - tim) < 120 * 1000) {
					try {
						sleep(500);
					} catch (InterruptedException e) {
					} 
					tryLoadChapter(chapter); // continue trying to load the chapter
				} else {
					break;
				}
			}
			//time out update status
			if (!downloaded) {
				chapterDao.updateStatus(chapter.getId(), "2");
			}
		}

	}

	private void tryLoadChapter(AddedToDownloadTO data){
		final List<String> urlList = DownloadQueueHelper.loadMangaContent(
				data.getResource(), data.getBookName(), data.getChapterID(),
				data.getRootDir());
		if (urlList != null && urlList.size() > 0) {
			data.setMangaContent(urlList); 
			DownloadQueueManager.getInstance().enqueue(context, chapterDao, data);
			// Setting this ends the polling loop in run for this chapter.
			downloaded = true;
		} else { // content not saved yet
			downloaded = false;
			AddedToDownloadTO failedInfo = DownloadQueueHelper
					.loadFailedInfo(data.getResource(), data.getBookName(),
							data.getChapterID(), data.getRootDir());

			if (failedInfo != null) {
				LiteHttpClient httpClient = LiteHttpClient.a(context);
				HttpAsyncExcutor excutor = new HttpAsyncExcutor();
				DownloadQueueHelper.retryDownload(httpClient, excutor, data);
			}
		}
	}
}
