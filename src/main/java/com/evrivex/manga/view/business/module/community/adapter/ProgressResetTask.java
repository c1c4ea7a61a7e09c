package com.evrivex.manga.view.business.module.community.adapter;

import com.evrivex.manga.usedtion.R;

/**
 * Runs on the main thread after an upload fails. It resets the cell to its idle colour and the
 * "0%" label, which lets the upload tap handler start again, and draws the grid again.
 */
final class ProgressResetTask implements Runnable {
	ProgressResetTask(UploadCallback parent, WritePicturesAdapter.PictureHolder holder) {
		this.parent = parent;
		this.holder = holder;
	}

	final UploadCallback parent;
	private final WritePicturesAdapter.PictureHolder holder;

	public final void run() {
		holder.pictureView.setBackgroundColor(parent.controller.context.getResources().getColor(R.color.community_img));
		holder.loadingView.setText("0%");
		parent.controller.notifyDataSetChanged();
	}
}
