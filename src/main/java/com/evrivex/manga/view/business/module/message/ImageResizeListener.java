/*
 * Image-loading listener that acts only when a bitmap finishes loading. It sets the view's layout
 * width to a fixed target and its height to keep the bitmap's aspect ratio. Start, failure and
 * cancel events do nothing, so in those cases the view keeps its current layout size.
 */
package com.evrivex.manga.view.business.module.message;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageResizeListener implements ImageLoadingListener {
    private final int targetWidth;
    final NewReplyActivity activity;

    ImageResizeListener(NewReplyActivity activity, int targetWidth) {
        this.activity = activity;
        this.targetWidth = targetWidth;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Example: a 400x300 bitmap with targetWidth 200 gives 300*200/400 + 1 = 151. The product
        // is formed before dividing, so truncation happens only once. A bitmap of width 0 would
        // throw ArithmeticException.
        int originalWidth = loadedImage.getWidth();
        int originalHeight = loadedImage.getHeight();

        // Scale the height to keep the aspect ratio at the target width
        int targetHeight = (originalHeight * targetWidth) / originalWidth + 1;

        view.getLayoutParams().width = targetWidth;
        view.getLayoutParams().height = targetHeight;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
