/*
 * Updates an upload's progress views on the UI thread from the number of bytes sent so far. Below
 * 100 percent it shows the number with a tinted background; at 100 percent or more it clears the
 * text and makes the background transparent.
 */
package com.evrivex.manga.view.usertools.community;

import com.evrivex.manga.usedtion.R;

final class UploadProgressTask implements Runnable {

	final ImageUploadTask task;
	private final int progress;

	UploadProgressTask(ImageUploadTask imageuploadtask, int i) {
		task = imageuploadtask;
		progress = i;
	}

	@Override
	public final void run() {
		try {
			// For example, 512 bytes sent of a totalSize of 2048 gives 512 / 2048 * 100 = 25,
			// shown as "25%"; the cast truncates, so 99.9 shows as 99.
			int p = (int) (progress / task.totalSize * 100D);
			if (p >= 100) {
				task.progressView.setBackgroundColor(task.activity.getResources()
						.getColor(R.color.transparent));
				task.progressText.setText("");
			} else {
				task.progressView.setBackgroundColor(task.activity.getResources()
						.getColor(R.color.community_img));
				task.progressText.setText((new StringBuilder(String.valueOf(p)))
						.append("%").toString());
			}
		} catch (Exception e) {
			return;
		}
	}
}
