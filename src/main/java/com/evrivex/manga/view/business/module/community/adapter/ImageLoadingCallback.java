/*
 * Receives image loader callbacks for one reply image. On failure it shows the failure drawable,
 * and on success it resizes the view to a fixed width while keeping the image's aspect ratio.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evrivex.manga.usedtion.R;

final class ImageLoadingCallback implements ImageLoadingListener {
  private final CommunityReplyAdapter adapter;
  private final ImageView imageView;
  private final int width;
  
  ImageLoadingCallback(CommunityReplyAdapter adapter, ImageView imageView, int width) {
    this.adapter = adapter;
    this.imageView = imageView;
    this.width = width;
  }
  
  @Override
  public void onLoadingStarted(String imageUri, View view) {
  }
  
  @Override
  public void onLoadingFailed(String imageUri, View view,
      FailReason failReason) {
    // Decoded from resources each time a load fails, and set on the view only if the bitmap has
    // not been recycled.
    Bitmap image = BitmapFactory.decodeResource(adapter.context.getResources(), 
        R.drawable.ic_img_loading_bigeye_failed);
    
    if (!image.isRecycled()) {
      imageView.setImageBitmap(image);
    }
  }
  
  @Override
  public void onLoadingComplete(String imageUri, View view,
      Bitmap loadedImage) {
    int originalWidth = loadedImage.getWidth();
    int originalHeight = loadedImage.getHeight();
    
    // Scales the height by the same factor as the width, using integer division. A 400 by 300
    // image at width 885 gives 300 * 885 / 400 = 663, and the view is made 664 tall.
    int newHeight = originalHeight * width / originalWidth;
    
    // update view layout parameter
    view.getLayoutParams().width = width;
    view.getLayoutParams().height = newHeight + 1;
  }
  
  @Override
  public void onLoadingCancelled(String imageUri, View view) {
  }
  
}
