/*
 * Image-load listener for one picture cell of WritePicturesAdapter that reacts only to failure. It
 * decodes the no-image drawable from the adapter's resources and puts it into the cell's picture
 * view. The start, completion and cancellation callbacks do nothing.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evrivex.manga.usedtion.R;

final class FallbackImageListener implements ImageLoadingListener {

	final WritePicturesAdapter controller;

	FallbackImageListener(WritePicturesAdapter adapter, WritePicturesAdapter.PictureHolder holder) {
		controller = adapter;
		this.holder = holder;
	}

	private final WritePicturesAdapter.PictureHolder holder;

	@Override
	public final void onLoadingStarted(String uri, View view) {
	}

	@Override
	public final void onLoadingFailed(String uri, View view, FailReason failReason) {
		Bitmap bmp = BitmapFactory.decodeResource(controller.context.getResources(), R.drawable.ic_no_image);
		// The check keeps an already recycled bitmap from being set on the view.
		if (!bmp.isRecycled()) {
			holder.picView.setImageBitmap(bmp);
		}
	}

	@Override
	public final void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
	}

	@Override
	public final void onLoadingCancelled(String uri, View view) {
	}
}
