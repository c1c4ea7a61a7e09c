/*
 * Posted to a page's root view so the adapter's Google ad view is attached later on the UI queue;
 * a failed cast or add is ignored.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.view.View;
import android.widget.RelativeLayout;

final class AdvertViewAdder implements Runnable {

	private final View view;
	final CartoonPictureAdapter adapter;

	AdvertViewAdder(CartoonPictureAdapter adapter, View view) {
		super();
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public final void run() {

		try {

			((RelativeLayout) view).addView(adapter.googleAdView);

		} catch (Exception e) {
		}
	}

}
