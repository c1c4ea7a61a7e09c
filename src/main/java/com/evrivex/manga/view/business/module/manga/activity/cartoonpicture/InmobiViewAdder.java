/*
 * Posted to a page's root view so the adapter's InMobi banner is attached later on the UI queue; a
 * failed cast or add is ignored.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.view.View;
import android.widget.RelativeLayout;

final class InmobiViewAdder implements Runnable {

	private final View view;
	final CartoonPictureAdapter adapter;

	InmobiViewAdder(CartoonPictureAdapter adapter, View view) {
		super();
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public final void run() {

		try {

			((RelativeLayout) view).addView(adapter.inmobiBanner);

		} catch (Exception e) {

		}
	}
}
