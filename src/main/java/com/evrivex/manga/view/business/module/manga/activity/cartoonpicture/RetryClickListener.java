/*
 * Retry button handler for a CartoonPictureAdapter page. It clears the web view and bitmap, shows
 * the progress bar, hides the failure view, and toggles the container to force a relayout. It then
 * starts a new SizedPageImageLoader for the same position, sharing the reader's path, URL, size
 * and override maps.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.view.View;

import com.evrivex.manga.view.business.module.manga.pageimage.SizedPageImageLoader;
import com.evrivex.manga.view.business.util.GifLoader;

/**
 * cartoon picture retry click listener
 *
 */
final class RetryClickListener implements View.OnClickListener {
	private final CartoonPictureAdapter.ViewHolder holder;
	private final View container;
	private final int position;
	final CartoonPictureAdapter reader;

	RetryClickListener(CartoonPictureAdapter reader, CartoonPictureAdapter.ViewHolder holder, View container,
			int position) {
		this.reader = reader;
		this.holder = holder;
		this.container = container;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		holder.contentWebView.setVisibility(View.GONE);
		GifLoader.clearWebView(holder.contentWebView);
		holder.photoView.setVisibility(View.GONE);
		holder.photoView.setImageBitmap(null);
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.failView.setVisibility(View.GONE);
		container.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
		SizedPageImageLoader loader;
		// bookId takes precedence; cacheDir is used only when bookId is null.
		if (reader.bookId != null) {
			loader = new SizedPageImageLoader(reader.context, holder, position,
					reader.localPaths, reader.bookId,
					reader.imageUrls, reader.imageSizes, reader.urlOverrides);
		} else {
			loader = new SizedPageImageLoader(reader.context, holder, position,
					reader.localPaths, reader.cacheDir,
					reader.imageUrls, reader.imageSizes, reader.urlOverrides);
		}
		loader.startLoad();
	}
}
