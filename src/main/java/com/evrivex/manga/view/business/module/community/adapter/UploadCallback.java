/*
 * Receives the result of one picture upload and posts the view work to the main looper, so the
 * views are changed only on that thread. A failure runs ProgressResetTask on the cell's holder. A
 * success runs TitleUpdateTask with the position, the picture and the server reply.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.os.Handler;

import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

final class UploadCallback implements CommunityCallback {

	final WritePicturesAdapter controller;

	UploadCallback(WritePicturesAdapter adapter, WritePicturesAdapter.PictureHolder holder, int position, TopicState item) {
		controller = adapter;
		this.holder = holder;
		this.position = position;
		this.item = item;
	}

	private final WritePicturesAdapter.PictureHolder holder;
	private final int position;
	private final TopicState item;

	@Override
	public final void onFailure(Exception e) {
		// A new Handler is made on each call from the context's main looper, so posting works from
		// whichever thread calls back.
		Handler mainHandler = new Handler(controller.context.getMainLooper());
		mainHandler.post(new ProgressResetTask(this, holder));
	}

	@Override
	public final void onSuccess(CommunityJsonTO json) {
		Handler mainHandler = new Handler(controller.context.getMainLooper());
		mainHandler.post(new TitleUpdateTask(this, position, item, json));
	}
}
