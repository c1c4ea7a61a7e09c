/*
 * Starts one asynchronous bitmap download for the page at a given adapter position, sharing its
 * collections with the caller: urls for the current page list, pending for URLs already requested,
 * savedPaths, fileNames, heights and the cache directory. The constructor fixes currentUrl as
 * urls.get(position). tryStartDownload checks that the holder still shows that position, that the
 * URL is still listed and that it is not pending, then marks it pending and hands the request to
 * an ImageTaskHandler built on this instance. saveBitmap writes a bitmap as a JPEG into the cache
 * directory and returns the path.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.parser.BitmapParser;
import com.litesuits.http.request.Request;
import com.evrivex.manga.view.business.module.manga.activity.cartoonpicture.CartoonPictureAdapter;
import com.evrivex.manga.view.business.util.LanguageHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 类描述：图片下载（带状态回调），并记录图片高度
 */
public final class CallbackPageDownloader {

    /**
     * Fixed when the object is built, so later checks against urls can tell whether the page list
     * still contains this page.
     */
    String currentUrl;
    private LiteHttpClient client;
    private HttpAsyncExcutor executor;
    Context context;
    List<String> urls;
    /**
     * This is the caller's list, so any downloader built with the same list will not start a URL
     * again while it is listed here.
     */
    List<String> pending;
    Map<String, String> savedPaths;
    Map<String, String> fileNames;
    String cacheDir;
    CartoonPictureAdapter.ViewHolder holder;
    int position;
    Map<String, Integer> heights;
    StateCallback callback;

    /**
     * 构造函数
     */
    public CallbackPageDownloader(Context context, CartoonPictureAdapter.ViewHolder holder, int position,
            Map<String, String> savedPaths, List<String> pending, String cacheDir, List<String> urls,
            Map<String, Integer> heights, StateCallback callback, Map<String, String> fileNames) {
        // 初始化
        this.context = context;
        this.holder = holder;
        this.position = position;
        this.pending = pending;
        this.savedPaths = savedPaths;
        this.cacheDir = cacheDir;
        this.urls = urls;
        // urls.get throws IndexOutOfBoundsException when position is outside the list, so the
        // caller must pass a valid index.
        this.currentUrl = urls.get(position);
        this.heights = heights;
        this.fileNames = fileNames;
        this.callback = callback;

        client = LiteHttpClient.a(context);
        executor = new HttpAsyncExcutor();
    }

    /**
     * 当前图片的本地文件名，未指定时按位置生成
     */
    String getFileName() {
        // A name supplied by the caller wins. Otherwise the position is padded to at least four
        // digits, so position 7 gives "0007.jpg" and 12345 gives "12345.jpg".
        String fileName = fileNames.get(currentUrl);
        if (fileName == null || "".equals(fileName)) {
            DecimalFormat df = new DecimalFormat("#0000");
            fileName = df.format(position) + ".jpg";
        }
        return fileName;
    }

    /**
     * 记录图片展示高度
     */
    void putHeight(String url, Integer height) {
        // A null heights map is allowed, and the height is then simply not recorded.
        if (heights != null) {
            heights.put(url, height);
        }
    }

    /**
     * 
     * 方法描述：开始下载漫画图片并且进行显示
     */
    public boolean tryStartDownload() {
        // 检查位置
        if (position != holder.position) {
            // Returns true only when a request is actually queued. A holder that has been rebound
            // to another position means this page is no longer shown, so nothing is fetched.
            return false;
        }

        // 检查是否图片存在
        if (!urls.contains(currentUrl)) {
            return false;
        }

        // 检查是否是pending任务
        if (pending.contains(currentUrl)) {
            return false;
        }

        // The URL is added before the request is issued, so a second call for the same URL returns
        // false while this one is listed.
        pending.add(currentUrl);

        // 创建异步loader
        BitmapParser bitmapParser = new BitmapParser();
        Request request = new Request(currentUrl, bitmapParser);
        LanguageHelper.prepareRequest(context, request);
        executor.a(client, request, new ImageTaskHandler(this));

        return true;
    }

    /**
     * 
     * 方法描述：保存图片到缓存目录
     * @param bitmap
     * @param cacheDir
     * @param fileName
     * @return bitmap对应的本地文件路径
     */
    static String saveBitmap(Bitmap bitmap, String cacheDir, String fileName) {
        // 设置缓存路径和文件
        File cacheFile = new File(cacheDir);
        if (!cacheFile.exists()) {
            // The return value of mkdirs is not checked. If the directory still does not exist,
            // opening the output stream throws, and the catch returns null.
            cacheFile.mkdirs();
        }
        File file = new File(cacheFile, fileName);
        String result = file.getPath();

        // 文件存在，直接跳过
        if (file.exists()) {
            // An existing file is never overwritten: its path is returned without looking at the
            // bitmap at all.
            return result;
        }

        BufferedOutputStream bos = null;
        try {
            // 检查是否为有效图片, before the file is made, so no empty file stands for the page
            if (bitmap == null || bitmap.getHeight() * bitmap.getWidth() <= 50) {
                // With a 50-pixel floor, a 5×10 image is rejected, while 1×51 is saved.
                return null;
            }

            // 准备生成图片
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // 生成本地图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (Exception e) {
            // Any failure while writing returns null, which callers use as the sign that nothing
            // was saved.
            return null;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {}
        }
        return result;
    }
}
