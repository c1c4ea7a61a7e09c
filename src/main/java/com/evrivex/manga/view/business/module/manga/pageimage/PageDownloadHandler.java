/*
 * Handles the result of a PageDownloader request by reading and updating that downloader's shared
 * state. When a bitmap arrives, it saves it and records the path unless a path is already stored.
 * Then, only if the holder still shows the same position and the URL is still listed, it shows the
 * image in photoView, loads it in pageWebView through GifLoader when it is tall or oversized, or
 * shows the failure container when it has under 10 pixels. With no bitmap, or in the no-argument
 * override, it clears the URL from pending and shows the failure container for a page that is
 * still current.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import android.graphics.Bitmap;
import android.view.View;

import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

import java.text.DecimalFormat;

final class PageDownloadHandler extends HttpResponseHandler {
    final PageDownloader owner;

    PageDownloadHandler(PageDownloader owner) {
        this.owner = owner;
    }

    @Override
    protected void a(Response res) {
        // 检查图片是否过期
        if (!owner.urls.contains(owner.currentUrl)) {
            // A URL that has left the list means the page set has changed, so the result is
            // dropped without saving.
            owner.pending.remove(owner.currentUrl);
            return;
        }

        // 检查是否下载成功
        Bitmap bitmap = res.a();
        if (bitmap != null) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Compares the image's height-to-width ratio with the screen's. On a 1080×1920 screen
            // (ratio about 1.78), an 800×3000 image gives 3.75 / 1.78 ≈ 2.1, which goes to the web
            // view. An 800×2000 image gives about 1.4 and uses photoView, unless ImageHelper flags
            // it as oversized.
            boolean useGif = (float) height / width / (BaseActivity.screenHeight / (float) BaseActivity.screenWidth) >= 2.0F
                    || ImageHelper.isOversized(width, height);

            // 保存到本地
            if (owner.savedPaths.get(owner.currentUrl) == null || "".equals(owner.savedPaths.get(owner.currentUrl))) {
                // The bitmap is saved only when no path is recorded yet. The name follows the same
                // rule as getFileName, so position 3 becomes "0003.jpg".
                if (owner.urls.contains(owner.currentUrl)) {
                    String fileName = owner.fileNames.get(owner.currentUrl);
                    if (fileName == null || "".equals(fileName)) {
                        DecimalFormat df = new DecimalFormat("#0000");
                        fileName = df.format(owner.position) + ".jpg";
                    }
                    String localPath = PageDownloader.saveBitmap(bitmap, owner.cacheDir, fileName);
                    // saveBitmap returns null for images of 50 pixels or fewer and for write
                    // errors, and in those cases no path is recorded.
                    if (localPath != null && owner.urls.contains(owner.currentUrl) && !"".equals(localPath)) {
                        owner.savedPaths.put(owner.currentUrl, localPath);
                    }
                }
            }

            // 检查是否仍是当前页
            if (owner.position == owner.holder.position && owner.urls.contains(owner.currentUrl)) {
                // Images under 10 pixels were already refused by saveBitmap's 50-pixel floor, so
                // they show the failure container and are never cached.
                if (width * height < 10) {
                    // 回收bitmap
                    bitmap.recycle();

                    // 显示加载失败图片
                    owner.holder.photoView.setVisibility(View.GONE);
                    owner.holder.progressBar.setVisibility(View.GONE);
                    owner.holder.container.setVisibility(View.VISIBLE);
                } else if (useGif) {
                    // 回收bitmap
                    bitmap.recycle();

                    // 用WebView加载长图
                    GifLoader.loadImage(owner.context, owner.holder.pageWebView, owner.currentUrl);

                    // 显示内容
                    owner.holder.pageWebView.setVisibility(View.VISIBLE);
                    owner.holder.progressBar.setVisibility(View.GONE);
                    owner.holder.container.setVisibility(View.GONE);

                    // 设置弹幕进度
                    DanmuManager.getInstance().markLoaded(owner.currentUrl);
                } else {
                    // 设置图片
                    owner.holder.photoView.setImageBitmap(bitmap);

                    // 显示内容
                    owner.holder.photoView.setVisibility(View.VISIBLE);
                    owner.holder.progressBar.setVisibility(View.GONE);
                    owner.holder.container.setVisibility(View.GONE);

                    // 设置弹幕进度
                    DanmuManager.getInstance().markLoaded(owner.currentUrl);
                }
            } else {
                // 过期图片，回收bitmap
                bitmap.recycle();

                // Only this stale branch and the failure paths remove the URL from pending. After
                // an image is shown, the URL stays pending, so startDownload will not fetch it
                // again while it is in that list.
                owner.pending.remove(owner.currentUrl);
            }
        } else {
            owner.pending.remove(owner.currentUrl);

            if (owner.position == owner.holder.position) {
                // 显示加载失败图片
                owner.holder.photoView.setVisibility(View.GONE);
                owner.holder.progressBar.setVisibility(View.GONE);
                owner.holder.container.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void a() {
        // The URL is cleared from pending first, whether or not the page is still current.
        owner.pending.remove(owner.currentUrl);

        // 检查当前有效性
        if (owner.position == owner.holder.position && owner.urls.contains(owner.currentUrl)) {
            // 显示加载失败图片
            owner.holder.progressBar.setVisibility(View.GONE);
            owner.holder.photoView.setVisibility(View.GONE);
            owner.holder.container.setVisibility(View.VISIBLE);
        } else {
            owner.pending.remove(owner.currentUrl);
        }
    }

}
