/*
 * Posted after CartoonPagerAdapter sets a page bitmap. Toggling the PhotoView GONE then VISIBLE on
 * the UI thread forces it to lay out and draw again with the new image.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.view.View;

final class ResetViewRunnable implements Runnable {
	private final CartoonPagerAdapter.ViewHolder holder;
	final CartoonPagerAdapter adapter;

	ResetViewRunnable(CartoonPagerAdapter adapter, CartoonPagerAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.photoView.setVisibility(View.GONE);
		holder.photoView.setVisibility(View.VISIBLE);
	}
}
