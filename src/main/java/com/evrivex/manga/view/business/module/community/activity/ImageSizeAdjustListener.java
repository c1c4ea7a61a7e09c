/*
 * Image loading listener that, once a bitmap arrives, sets the target view to the fixed width and
 * to a height that keeps the bitmap's aspect ratio. The start, failure and cancel callbacks do
 * nothing, so a load that fails leaves the view's size as it was.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageSizeAdjustListener implements ImageLoadingListener {
    
    final CommunityDetailActivity parent;
    private final int width;
    
    ImageSizeAdjustListener (CommunityDetailActivity activity, int imgwidth) {
        this.parent = activity;
        this.width = imgwidth;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {        
    }
    
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {        
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        int imgwidth = bitmap.getWidth();
        int imgheight = bitmap.getHeight();        
        
        // Scale the view to the target width, keeping the bitmap's aspect ratio
        int picHeight = ((imgheight*width)/imgwidth)+1;
        // Integer division rounds down, and the +1 adds one pixel to the result. Example: a
        // 400×300 bitmap at width 200 gives 300*200/400 + 1 = 151.
        view.getLayoutParams().width = width;
        view.getLayoutParams().height=picHeight;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {        
    }
}
