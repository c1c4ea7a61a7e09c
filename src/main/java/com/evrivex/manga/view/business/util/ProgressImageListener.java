/*
 * Shows the progress bar when a load starts and hides it when the load fails or completes, so the
 * bar is visible only while the image loads. The ImageHelper argument is not kept. progressBar
 * must be non-null, since every callback uses it.
 */
package com.evrivex.manga.view.business.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ProgressImageListener extends SimpleImageLoadingListener {
	private final ProgressBar progressBar;

	ProgressImageListener(ImageHelper imageHelper, ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
};
