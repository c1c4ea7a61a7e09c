/*
 * Deletes one compressed picture file off the UI thread, then posts RemovePictureRunnable to the
 * main looper so the list and adapter change happen on the UI thread. ReplyActionHandler starts it
 * on a new Thread for event 1003.
 */
package com.evrivex.manga.view.business.module.message;

import android.os.Handler;

import com.evrivex.manga.view.business.module.community.util.FileUtils;

import java.util.List;

final class LoadPictureTask implements Runnable {
	final ReplyActionHandler parent;
	private final String path;
	private final List list;
	private final int position;

	LoadPictureTask(final ReplyActionHandler parent, final String path,
			final List list, final int position) {
		this.parent = parent;
		this.path = path;
		this.list = list;
		this.position = position;
	}

	@Override
	public void run() {
		// 移除压缩后的文件夹图片
		FileUtils.deleteFile(path);

		new Handler(parent.activity.getActivity()
				.getMainLooper())
				.post(
						new RemovePictureRunnable(this, list, position));
	}
}
