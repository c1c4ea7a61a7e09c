/*
 * Finishes the display that PageImageLoader.showImage started, once the universal image loader
 * reports back. It acts only when the holder still shows the loader's position. On completion it
 * stores a screen-scaled height in the shared heights map, then applies the same failure rule and
 * the same over-2048-pixel rule as showImage. key is the network URL used for heights and
 * DanmuManager, and uri is the file URI passed to GifLoader.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

import uk.co.senab.photoview.PhotoView;

final class PageImageLoadingListener extends SimpleImageLoadingListener {
    private final String key;
    private final String uri;
    final PageImageLoader owner;

    PageImageLoadingListener(PageImageLoader owner, String url, String newUri) {
        this.owner = owner;
        this.key = url;
        this.uri = newUri;
    }

    /**
     * Does nothing, so the views keep the state they had when showImage was called.
     */
    @Override
    public void onLoadingStarted(String url, View view) {
    }

    /**
     * 加载失败函数
     */
    @Override
    public void onLoadingFailed(String url, View view, FailReason failReason) {
        // 确认是否是当次的图片
        if (owner.position == owner.holder.position) {
            // 显示加载失败图片
            owner.holder.photoView.setVisibility(View.GONE);
            // A failed load writes no height, unlike a completed one.
            owner.holder.progressBar.setVisibility(View.GONE);
            owner.holder.failView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载完成
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        // 确认是否是当次的图片
        if (owner.position == owner.holder.position) {

            // 获取图片信息
            int width = loadedBitmap.getWidth();
            int height = loadedBitmap.getHeight();
            int imageWidth = width;
            int imageHeight = height;

            // 设置推荐展示高度
            int scaledHeight = ImageHelper.getScaledHeight(owner.context, imageWidth, imageHeight);
            // The height is stored before the size check, so even an image that then shows the
            // failure view gets a heights entry.
            owner.heights.put(key, scaledHeight);

            // 检查是否是灾难性图片
            if (imageWidth * imageHeight < 10 || // 图片尺寸太小
                    (imageWidth == 200 && imageHeight == 200)) { // 或者是太奇怪的图片

                // 显示加载失败图片
                owner.holder.photoView.setVisibility(View.GONE);
                owner.holder.progressBar.setVisibility(View.GONE);
                owner.holder.failView.setVisibility(View.VISIBLE);
                return;
            }

            // 检查图纸是否需要特殊加载
            if (imageHeight > 2048) {

                // 回收bitmap
                ((PhotoView) view).setImageBitmap(null);
                // The view's bitmap is cleared before recycle so that the PhotoView never draws a
                // recycled bitmap.
                loadedBitmap.recycle();

                // 设置WebView高度并加载长图
                owner.holder.contentWebView.getLayoutParams().height = scaledHeight;
                GifLoader.loadImage(owner.context, owner.holder.contentWebView, uri);

                // 显示内容
                owner.holder.contentWebView.setVisibility(View.VISIBLE);
                owner.holder.progressBar.setVisibility(View.GONE);
                owner.holder.failView.setVisibility(View.GONE);

                // 设置弹幕进度
                DanmuManager.getInstance().markLoaded(key);
            } else {
                // Images up to 2048 pixels tall stay in the PhotoView, with its height set to the
                // same scaled value stored in heights.
                view.getLayoutParams().height = scaledHeight;
                view.setVisibility(View.VISIBLE);
                owner.holder.progressBar.setVisibility(View.GONE);
                owner.holder.failView.setVisibility(View.GONE);

                // 设置弹幕进度
                DanmuManager.getInstance().markLoaded(key);
            }
        }
    }
}
