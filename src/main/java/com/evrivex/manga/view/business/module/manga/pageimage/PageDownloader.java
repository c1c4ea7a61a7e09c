package com.evrivex.manga.view.business.module.manga.pageimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.parser.BitmapParser;
import com.litesuits.http.request.Request;
import com.evrivex.manga.view.business.module.manga.activity.cartoonpicture.CartoonPagerAdapter;
import com.evrivex.manga.view.business.util.LanguageHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 类描述：图片下载，收到图片后分析，并缓存到本地
 */
public final class PageDownloader {

    String currentUrl;
    private LiteHttpClient client;
    private HttpAsyncExcutor executor;
    Context context;
    List<String> pending;
    Map<String, String> savedPaths;
    String cacheDir;
    List<String> urls;
    Map<String, String> fileNames;
    CartoonPagerAdapter.ViewHolder holder;
    int position;

    /**
     * 构造函数
     * @param context
     * @param holder
     * @param position
     * @param savedPaths
     * @param pending
     * @param cacheDir
     * @param urls
     * @param fileNames
     */
    public PageDownloader(Context context, CartoonPagerAdapter.ViewHolder holder, int position,
            Map<String, String> savedPaths, List<String> pending, String cacheDir, List<String> urls,
            Map<String, String> fileNames) {
        // 初始化
        this.context = context;
        this.holder = holder;
        this.position = position;
        this.pending = pending;
        this.savedPaths = savedPaths;
        this.cacheDir = cacheDir;
        this.urls = urls;
        this.fileNames = fileNames;

        // Throws if position lies outside urls; the URL is captured now, so later changes to the
        // list are caught by the contains checks.
        currentUrl = urls.get(position);
        client = LiteHttpClient.a(context);
        executor = new HttpAsyncExcutor();
    }

    /**
     * 
     * 方法描述：开始下载漫画图片并且进行显示
     * @see PageDownloader
     */
    public void startDownload() {
        // 检查位置
        if (position != holder.position) {
            return;
        }

        // 检查是否图片存在
        if (!urls.contains(currentUrl)) {
            return;
        }

        // 检查是否是pending任务
        if (pending.contains(currentUrl)) {
            return;
        }

        // 进入pending
        pending.add(currentUrl);

        // 创建异步loader
        BitmapParser bitmapParser = new BitmapParser();
        Request request = new Request(currentUrl, bitmapParser);
        LanguageHelper.prepareRequest(context, request);
        executor.a(client, request, new PageDownloadHandler(this));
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
            cacheFile.mkdirs();
        }
        File file = new File(cacheFile, fileName);
        String result = file.getPath();

        // 文件存在，直接跳过
        if (file.exists()) {
            // An existing file returns its path, so callers can record it even when they have no
            // mapping for it yet.
            return result;
        }

        BufferedOutputStream bos = null;
        try {
            // 检查是否为有效图片, before the file is made, so no empty file stands for the page
            if (bitmap == null || bitmap.getHeight() * bitmap.getWidth() <= 50) {
                return null;
            }

            // 准备生成图片
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // 生成本地图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (Exception e) {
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
