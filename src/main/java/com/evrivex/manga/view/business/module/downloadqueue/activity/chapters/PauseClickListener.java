/*
 * Handles the row's action button, using the drawable id in its tag as the current state. From
 * pause, it switches the button to failed or restart by download count, cancels the chapter in
 * DownloadQueueManager and records status "2". From restart or failed, it shows pause and marks
 * the chapter "0". It then re-enqueues from the saved page list with status "1", or, when no list
 * is saved but a failed record exists, requests the content again through ChapterContentHandler.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.chapters;

import android.view.View;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;
import com.evrivex.manga.view.business.module.downloadqueue.activity.tasks.DownloadQueueManager;
import com.evrivex.manga.view.business.util.ChapterContentLoader;

import java.util.List;

final class PauseClickListener implements View.OnClickListener {
	
	private final DownloadChaptersAdapter.ViewHolder holder;
	final DownloadChaptersAdapter adapter;
	private final AddedToDownloadTO chapter;

	PauseClickListener(DownloadChaptersAdapter adapter,
			DownloadChaptersAdapter.ViewHolder holder, AddedToDownloadTO chapter) {
		this.adapter = adapter;
		this.holder = holder;
		this.chapter = chapter;
	}

	@Override
	public final void onClick(View v) {
		// getView stores an Integer drawable id as the tag, so equals compares drawable ids.
		if (holder.button.getTag().equals(R.drawable.pause)) {
			// 设置操作按钮的状态
			if (chapter.getDownloadCount() > 0) {
				holder.button.setImageResource(R.drawable.fail_download);
				holder.button.setTag(R.drawable.fail_download);
			} else {
				holder.button.setImageResource(R.drawable.restart);
				holder.button.setTag(R.drawable.restart);
			}

			// 根据章节信息取消当前任务的下载
			DownloadQueueManager.getInstance().cancel(chapter);
			// 根据章节Id更改数据库章节状态，暂停：2
			adapter.downloadManager.updateStatus(chapter.getId(),
					"2");
		} else if (holder.button.getTag().equals(R.drawable.restart)
				|| holder.button.getTag().equals(R.drawable.fail_download)) {
			// 设置操作按钮的状态
			holder.button.setImageResource(R.drawable.pause);
			holder.button.setTag(R.drawable.pause);
			// 设置章节状态
			chapter.setStatus("0");
			//获取章节根目录
			String rootDir = ChapterContentLoader.getRootPath(chapter.getRootDir());
			// 判断是什么状态，若图片链接不存在，则获取图片连接
			List<String> mangaContent = DownloadQueueHelper.loadMangaContent(
					chapter.getResource(), chapter.getBookName(),
					chapter.getChapterID(), chapter.getRootDir());
			// With no saved page list and no failed record, the click changes only the button and
			// the in-memory status; nothing is queued or written.
			if (mangaContent == null) {
				// 本地存在记录时重新尝试获取
				if (DownloadQueueHelper
						.loadFailedInfo(chapter.getResource(),
								chapter.getBookName(), chapter.getChapterID(),
								rootDir) != null) {
					// 发送网络请求，获取图片URL对象
					LiteHttpClient httpClient = LiteHttpClient
							.a(adapter.context);
					HttpAsyncExcutor httpAsyncExcutor = new HttpAsyncExcutor();
					// Any record under this derived id is deleted before the request, and
					// ChapterContentHandler writes one again only if the request fails.
					String tempChapterId = chapter.getChapterID() + "_failed";
					DownloadQueueHelper.deleteDownloadInfo(
							chapter.getResource(), chapter.getBookName(),
							tempChapterId, rootDir);
					httpAsyncExcutor
							.a(httpClient, new Request(
									chapter.getDownloadUrl()),
									new ChapterContentHandler(this, chapter,
											rootDir, tempChapterId));
				}
			} else {
				// 设置章节下载内容
				chapter.setMangaContent(mangaContent);
				// enqueue gets false when the download count is positive and true otherwise;
				// ChapterContentHandler always passes true.
				if (chapter.getDownloadCount() > 0) {
					// 下载章节
					DownloadQueueManager.getInstance().enqueue(adapter.activity,
							adapter.downloadManager, chapter, false);
				} else {
					// 下载章节
					DownloadQueueManager.getInstance().enqueue(adapter.activity,
							adapter.downloadManager, chapter, true);
				}
				// 根据章节Id更改数据库章节状态,下载中：1
				adapter.downloadManager.updateStatus(chapter.getId(), "1");
			}

		}
	}
}
