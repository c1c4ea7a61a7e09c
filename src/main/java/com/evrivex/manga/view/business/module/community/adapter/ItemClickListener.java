/*
 * Handles a tap on a picture in the post editor. If the picture is not enabled yet, its upload
 * task is cancelled by position; event 1003 then passes its name and position to the adapter's
 * listener.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

import com.evrivex.manga.view.usertools.community.CommunityClient;

final class ItemClickListener implements View.OnClickListener {

	final WritePicturesAdapter controller;

	ItemClickListener(WritePicturesAdapter adapter, int position) {
		controller = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public final void onClick(View v) {
		// The tap is skipped only when the list is empty and the position is 0.
		if (controller.pictures.size() != 0 || position != 0) {

			if (!controller.pictures.get(position).isEnabled()) {
				CommunityClient.getInstance().cancelUploadTask(Integer.valueOf(position));
			}

			String path = controller.pictures.get(position).getName();
			controller.listener.handleEvent(1003, path, position);
		}
	}
}
