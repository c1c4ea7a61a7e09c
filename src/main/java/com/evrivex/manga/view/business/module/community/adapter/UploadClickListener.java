/*
 * Starts an upload only for a cell whose loading label reads exactly "0%", the idle text that
 * ProgressResetTask restores after a failure. It then sends event 1007 with that picture to the
 * adapter's listener.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

final class UploadClickListener implements View.OnClickListener {

	final WritePicturesAdapter controller;

	UploadClickListener(WritePicturesAdapter adapter, WritePicturesAdapter.PictureHolder holder, int position) {
		controller = adapter;
		this.holder = holder;
		this.position = position;
	}

	private final WritePicturesAdapter.PictureHolder holder;

	private final int position;

	public final void onClick(View v) {
		if (holder.loadingView.getText().equals("0%")) {
			controller.listener.handleEvent(1007, controller.pictures.get(position));
		}
	}
}
