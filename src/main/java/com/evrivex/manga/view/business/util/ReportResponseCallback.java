/*
 * Receives the string result of the topic-block request started in ReportClickListener and posts a
 * ReportResponseRunnable to the context's main looper, so the dialog and toast work runs on the
 * main thread. The dialog, event handler and position pass through unchanged.
 */
package com.evrivex.manga.view.business.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.usertools.follow.StringCallback;

final class ReportResponseCallback implements StringCallback {
	private final Context context;
	private final Dialog dialog;
	private final EventHandler callback;
	private final int position;

	ReportResponseCallback(ReportClickListener reportClickListener,
                           Context context, Dialog dialog, EventHandler callback, int position) {
		this.context = context;
		this.dialog = dialog;
		this.callback = callback;
		this.position = position;
	}

	@Override
	public final void onResult(String result) {
		new Handler(context.getMainLooper()).post(new ReportResponseRunnable(this, result, dialog, callback, position, context));
	}
}
