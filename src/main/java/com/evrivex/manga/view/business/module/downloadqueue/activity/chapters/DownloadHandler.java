/*
 * Turns DownloadQueueManager messages into row updates: arg1 carries a code and obj the chapter. A
 * chapter with download count 2 only has that count copied onto the matching list item before the
 * whole list is redrawn. Otherwise the matching item gets its count copied and code -1 removes it.
 * A visible row is updated in place from the DAO and the saved content, and an off-screen item is
 * refreshed, with the list redrawn only once all its pages are downloaded. Items reaching status
 * "3" are removed, and activity.chaptersInfoView runs after removals and visible updates.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.chapters;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;

import java.util.List;

/**
 * 自定义Handler对象，改序允许从DownloadQueueManager获取通知，通知各个
 * 条目UI更新
 */
final class DownloadHandler extends Handler {

	final DownloadChaptersAdapter adapter;

	DownloadHandler(DownloadChaptersAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		int code = msg.arg1;
		AddedToDownloadTO chapter = (AddedToDownloadTO) msg.obj;
		// Download count 2 is handled on its own: the count is copied and the list redrawn, with
		// no progress update or removal.
		if (chapter.getDownloadCount() == 2) {
			for (int i = 0; i < adapter.chapters.size(); i++) {
				if (adapter.chapters.get(i).getChapterID()
						.equals(chapter.getChapterID())) {
					adapter.chapters.get(i).setDownloadCount(
							chapter.getDownloadCount());
					break;
				}
			}
			adapter.notifyDataSetChanged();
			return;
		}
		// Matched by chapter id, since list positions shift as items are removed.
		for (int i = 0; i < adapter.chapters.size(); i++) {
			// 找到相应的Chapters
			if (adapter.chapters.get(i).getChapterID()
					.equals(chapter.getChapterID())) {
				adapter.chapters.get(i).setDownloadCount(
						chapter.getDownloadCount());
				// Code -1 drops the item at once, before any visibility check or DAO read.
				if (code == -1) {
					adapter.chapters.remove(i);

					adapter.notifyDataSetChanged();
					adapter.activity.chaptersInfoView();
					break;
				}

				// visibleLastPosi is the first visible position plus the child count, one past the
				// last shown row: first 5 with 4 children gives 9. getChildAt is indexed from the
				// first visible row, so i = 9 asks for child 4, gets null and returns.
				int visibleFirstPosi = adapter.listView
						.getFirstVisiblePosition();
				int visibleLastPosi = visibleFirstPosi
						+ adapter.listView.getChildCount();
				// 判断是否已显示
				if (i - visibleFirstPosi >= 0 && i <= visibleLastPosi) {
					View view = adapter.listView.getChildAt(i
							- visibleFirstPosi);
					if (view == null) {
						return;
					}

					AddedToDownloadTO to = adapter.chapters.get(i);
					List<String> mangaContent = DownloadQueueHelper
							.loadMangaContent(to.getResource(),
									to.getBookName(), to.getChapterID(),
									to.getRootDir());
					// 然后进行设置
					DownloadChaptersAdapter.ViewHolder holder = (DownloadChaptersAdapter.ViewHolder) view
							.getTag();
					// 数据库中获取进度，然后进行设置
					AddedToDownloadTO temp = adapter.downloadManager
							.findById(to.getId());
					if (temp != null) {
						to.setDownloadedNumber(temp.getDownloadedNumber());
						to.setTotalNumber(temp.getTotalNumber());
						to.setSuccessNumber(temp.getSuccessNumber());
						to.setStatus(temp.getStatus());
					}
					if (mangaContent != null && mangaContent.size() > 0) {
						int total = mangaContent.size();
						int progress = to.getSuccessNumber();
						// Same integer percentage as getView, so the in-place update matches what
						// a full redraw would show.
						holder.progressBar.setProgress(progress * 100 / total);
						holder.percent.setText(new StringBuilder(String
								.valueOf(progress)).append("/").append(total)
								.toString());
					} else {
						holder.progressBar.setProgress(0);
						holder.percent.setText("0/0");
					}

					if ("3".equals(to.getStatus())) {
						adapter.chapters.remove(i);
						adapter.notifyDataSetChanged();
					} else {
						// A full redraw is requested only at 100 percent, letting getView reset
						// the button from the finished status.
						if (holder.progressBar.getProgress() == 100) {
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					AddedToDownloadTO to = adapter.chapters.get(i);
					List<String> mangaContent = DownloadQueueHelper
							.loadMangaContent(to.getResource(),
									to.getBookName(), to.getChapterID(),
									to.getRootDir());
					// 数据库中获取进度，然后进行设置
					AddedToDownloadTO temp = adapter.downloadManager
							.findById(to.getId());
					if (temp != null) {
						to.setDownloadedNumber(temp.getDownloadedNumber());
						to.setTotalNumber(temp.getTotalNumber());
						to.setSuccessNumber(temp.getSuccessNumber());
						to.setStatus(temp.getStatus());
					}
					// An off-screen item needs no drawing until complete: nothing happens unless
					// downloaded pages equal the saved page count. At that point the item is
					// removed if its status is "3", otherwise the list is just redrawn.
					if (mangaContent == null) {
						return;
					}
					if (to.getDownloadedNumber() == mangaContent.size()) {
						if ("3".equals(to.getStatus())) {
							adapter.chapters.remove(i);
							adapter.notifyDataSetChanged();
						} else {
							adapter.notifyDataSetChanged();
							return;
						}
					} else {
						return;
					}
				}
				adapter.activity.chaptersInfoView();
				// 停止循环，已找到不必再继续
				break;
			}
		}
	}
}
