/*
 * Universal Image Loader callback for CartoonPictureAdapter. On a successful load it records the
 * scaled display height for the URL. It keeps the bitmap in the reader's cache when it fits and
 * recycles it otherwise. 200×200 images are neither sized nor cached.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadListener extends SimpleImageLoadingListener {
	private final String url;
	final CartoonPictureAdapter reader;

	ImageLoadListener(CartoonPictureAdapter reader, String url) {
		this.reader = reader;
		this.url = url;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		// When the image load starts
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		int w = loadedImage.getWidth();
		int h = loadedImage.getHeight();
		if (w != 200 || h != 200) {
			int newHeight = reader.scaledHeight(w, h);

			reader.imageSizes.put(url, newHeight);
			// Only bitmaps of at least 10 pixels with both sides at most 2048 are cached, and only
			// the first one per URL. A 1000×3000 image is recycled, but its height has already
			// been recorded.
			if (w * h >= 10 && h <= 2048 && w <= 2048) {
				if (reader.bitmapCache.get(url) == null) {
					reader.bitmapCache.put(url, loadedImage);
				} else {
					loadedImage.recycle();
				}
			} else {
				loadedImage.recycle();
			}
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// If the loading failed
	}

}
