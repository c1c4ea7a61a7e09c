/*
 * Posted by the adapter to set a cached bitmap on a page's PhotoView later on the UI queue, then
 * mark that page loaded with the danmu manager.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.graphics.Bitmap;

import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

final class PictureSetter implements Runnable {

	private final int position;
	private final CartoonPictureAdapter.ViewHolder holder;
	private final Bitmap bitmap;
	private final String url;
	final CartoonPictureAdapter adapter;

	PictureSetter(CartoonPictureAdapter adapter, int position, CartoonPictureAdapter.ViewHolder holder, Bitmap bitmap,
						 String url) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.bitmap = bitmap;
		this.url = url;
	}

	@Override
	public final void run() {
		// Does nothing if the adapter was destroyed or the reused holder now shows another
		// position.
		if (!adapter.destroyed
				&& position == holder.position) {
			holder.photoView.setImageBitmap(bitmap);
			DanmuManager.getInstance().markLoaded(url);

		}

	}

}
