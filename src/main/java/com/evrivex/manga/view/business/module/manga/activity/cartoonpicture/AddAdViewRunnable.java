/*
 * Posted to an ad page's view, so the adapter's Google AdView is attached on a later UI-thread
 * pass. Any exception from the add is swallowed, such as the container not being a RelativeLayout.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * cartoon add ad view Runnable
 *
 */
final class AddAdViewRunnable implements Runnable {
	private final View container;
	final CartoonPagerAdapter adapter;

	AddAdViewRunnable(CartoonPagerAdapter adapter, View container) {
		this.adapter = adapter;
		this.container = container;
	}

	@Override
	public final void run() {
		try {
			((RelativeLayout) container).addView(adapter.adView);
		} catch (Exception e) {
		}
	}
}
