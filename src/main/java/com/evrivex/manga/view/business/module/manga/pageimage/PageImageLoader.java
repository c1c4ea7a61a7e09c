/*
 * Shows a page image that has already been saved locally, inside a CartoonPictureAdapter holder.
 * showImage looks up the local path for a network URL and reads only the image bounds. It shows
 * the failure view for images under 10 pixels or exactly 200×200, and it loads images taller than
 * 2048 pixels into contentWebView at a scaled height. Other images go as a file URI to the shared
 * universal image loader, with a PageImageLoadingListener that finishes the layout and fills the
 * heights map.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evrivex.manga.view.business.module.manga.activity.cartoonpicture.CartoonPictureAdapter;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

import java.util.Map;

/**
 * 类描述：滑动的时候显示图片内容
 */
public final class PageImageLoader {
	
	/**
     * 图片加载器
     */
    private ImageLoader imageLoader;

    /**
     * 上下文
     */
    Context context;

    /**
     * 图片集合
     */
    private Map<String, String> paths;

    /**
     * 每张图片适当的高度集合
     */
    Map<String, Integer> heights;

    /**
     * 当前页位置
     */
    int position;

    /**
     * 漫画图片适配器子项
     */
    CartoonPictureAdapter.ViewHolder holder;

    /**
     * 图片展示默认配置
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
            .cacheOnDisk(false).cacheInMemory(false).imageScaleType(ImageScaleType.NONE_SAFE)
            .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(0))
            .build();

    /**
     * 构造函数
     * @param context
     * @param paths 图片集合
     */
    public PageImageLoader(Context context, CartoonPictureAdapter.ViewHolder holder, int position,
            Map<String, Integer> heights, Map<String, String> paths) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.holder = holder;
        this.position = position;
        this.heights = heights;
        this.paths = paths;
    }

    /**
     * 
     * 方法描述：显示图片方法
     * @param url 网络url
     * @see PageImageLoader
     */
    public void showImage(String url) {
        // Only an empty-string path is skipped. A URL with no entry gives null, which does not
        // equal "" and so continues into the block.
        String uri = paths.get(url);
        if (!"".equals(uri)) {
            // 获取图片宽高
            BitmapFactory.Options options = null;
            // Any exception while reading the bounds is swallowed, and the code falls through to
            // the normal image-loader display below.
            try {
                options = ImageHelper.decodeBounds(uri);
                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;

                // 检查是否加载失败
                if ((imageHeight * imageWidth < 10) || // 图片尺寸太小
                        (imageHeight == 200 && imageWidth == 200)) { // 或者是太奇怪的图片

                    // 显示加载失败图片
                    holder.photoView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failView.setVisibility(View.VISIBLE);
                    return;
                }

                // Only the height is tested, so an 800×3000 image goes to the web view, while a
                // 3000×800 wide image goes to photoView.
                if (imageHeight > 2048) {
                    // 设置WebView高度并加载长图
                    int height = ImageHelper.getScaledHeight(context, imageWidth, imageHeight);
                    holder.contentWebView.getLayoutParams().height = height;
                    // The local path is turned into a file URI here, the same way as for the image
                    // loader below.
                    GifLoader.loadImage(context, holder.contentWebView, "file:///" + uri);

                    // 显示内容
                    holder.contentWebView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failView.setVisibility(View.GONE);

                    // 设置弹幕进度
                    DanmuManager.getInstance().markLoaded(url);
                    return;
                }
            } catch (Exception e) {}

            // 加载图片
            String newUri = "file:///" + uri;
            // The listener is given this loader so that it can check the holder's position again
            // when loading ends and can write into heights.
            imageLoader.displayImage(newUri, holder.photoView, displayOptions,
                    new PageImageLoadingListener(this, url, newUri));
        }

    }
}
