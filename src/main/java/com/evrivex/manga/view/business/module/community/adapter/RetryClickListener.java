/*
 * On click, sends event 1008 with no data to the picture adapter's listener.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final WritePicturesAdapter controller;

	RetryClickListener(WritePicturesAdapter adapter) {
		controller = adapter;
	}

	public final void onClick(View v) {
		controller.listener.handleEvent(1008);
	}
}
