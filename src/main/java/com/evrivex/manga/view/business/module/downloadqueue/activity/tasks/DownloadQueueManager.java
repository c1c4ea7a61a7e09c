/*
 * Downloads manga chapters page by page onto local storage, running at most three chapters at once
 * on a fixed thread pool. enqueue wraps a chapter in a DownloadTask, submits it, and records both
 * the Future and the task under the chapter id in two synchronized maps; cancel interrupts the
 * Future and clears the task's running flag. Each task builds a folder under the storage root,
 * walks the chapter's image URLs, fetches each over HTTP, re-encodes it as JPEG, and retries a
 * failed page twice before writing a failure image. Progress is saved through DownloadChapterDao
 * and posted as Messages to the shared Handler. At the end of a chapter, the share of placeholder
 * pages decides whether the chapter is queued once more or given a final status.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.StorageVolumes;
import com.evrivex.manga.view.business.util.StorageUtils;
import com.evrivex.manga.view.business.util.FileUtil;
import com.evrivex.manga.view.core.network.NetworkUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 
 * 下载管理类
 * 
 * 
 */
public final class DownloadQueueManager {

    /**
     * Monitor held only while getInstance constructs the singleton; nothing else in the class
     * locks on it.
     */
    private static final Object LOCK = new Object();

    /** 下载管理类的唯一实例 */
    private static DownloadQueueManager instance;

    /** key=章节id，value=下载该章节时返回的Future对象 */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Future> futures = Collections.synchronizedMap(new HashMap<Integer, Future>());

    /** key=章节id，value=下载该章节时使用的DownloadTask对象 */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, DownloadTask> tasks = Collections.synchronizedMap(new HashMap<Integer, DownloadTask>());

    /** 线程池固定3个线程 */
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    /** 任务状态更新Handler */
    private Handler handler;

    /**
     * Private so that instances come only from getInstance.
     */
    private DownloadQueueManager() {
    }

    /**
     * 获取下载管理类的唯一实例
     * 
     * @return
     */
    public static DownloadQueueManager getInstance() {
        // The instance is created lazily on the first call, and later calls return that same
        // object.
        if (instance == null) {
            synchronized (LOCK) {
                instance = new DownloadQueueManager();
            }
        }
        // Every enqueue, cancel and handler lookup in this class goes through this one instance,
        // so the maps and executor are shared by all callers.
        return instance;
    }

    /**
     * 设置Handler
     * 
     * @param handler
     */
    public final void setHandler(Handler handler) {
        // Workers read this field each time they report, so replacing or clearing it also affects
        // tasks already running; with null, progress is only written to the database.
        this.handler = handler;
    }

    /**
     * 将新任务添加进队列
     * 
     * @param context
     * @param downloadDb
     * @param task
     */
    public final void enqueue(Context context, DownloadChapterDao downloadDb, AddedToDownloadTO task) {
        // Passes resume=false, so the task starts at page 0 with a placeholder count of zero.
        enqueue(context, downloadDb, task, false);
    }

    /**
     * 将新任务添加进队列
     * 
     * @param context
     * @param downloadDb
     * @param task
     * @param resume true，恢复下载；false，新下载
     */
    public final void enqueue(Context context, DownloadChapterDao downloadDb, AddedToDownloadTO task, boolean resume) {
        // The task's running flag is set in its constructor, so a cancel issued before the pool
        // starts it makes run return at once.
        DownloadTask downloadTask = new DownloadTask(context, downloadDb, task, resume);
        // With three pool threads, further chapters wait in the executor's queue until a running
        // chapter ends.
        Future future = executor.submit(downloadTask);
        // Keyed by chapter id; enqueuing the same id again replaces both entries, so cancel then
        // reaches only the latest Future and task.
        futures.put(task.getId(), future);
        tasks.put(task.getId(), downloadTask);
    }

    /**
     * 取消任务
     * 
     * @param task
     */
    public final void cancel(AddedToDownloadTO task) {
        // cancel(true) interrupts the worker, which ends the page loop at its next sleep; the
        // running flag set below stops the loop, savePage and readStream at their next check. An
        // id missing from both maps (finished or never queued) does nothing.
        Future future = futures.get(task.getId());
        if (future != null) {
            future.cancel(true);
            futures.remove(task.getId());
        }
        DownloadTask downloadTask = tasks.get(task.getId());
        if (downloadTask != null) {
            downloadTask.cancel();
            tasks.remove(task.getId());
        }
    }

    /**
     * 下载任务线程内部类，逐页保存图片至本地sd卡
     * 
     */
    private final class DownloadTask implements Runnable {

        /** 下载任务关联的章节信息类 */
        private AddedToDownloadTO task;

        /** true，恢复下载；false，新下载 */
        private boolean resume;

        /** 下载状态 */
        private boolean running = false;

        /** 下载失败后写入占位图的次数 */
        private int placeholderCount = 0;

        /** 上一张图片下载成功与否 */
        private boolean lastSaveSucceeded = true;

        /** 下载成功图片页数 */
        private int successCount = 0;

        /**
         * Used for network checks, request headers, the failure image asset and re-enqueuing a
         * chapter.
         */
        private Context context;
        /** 下载缓存数据库类 */
        private DownloadChapterDao downloadDb;
        /** SD卡管理类 */
        private StorageVolumes storage;
        /** 下载文件保存路径 */
        private String downloadDir;

        /**
         * running starts true here rather than in run, so cancel before execution is honoured.
         */
        public DownloadTask(Context context, DownloadChapterDao downloadDb, AddedToDownloadTO task, boolean resume) {
            running = true;
            this.context = context;
            this.downloadDb = downloadDb;
            this.task = task;
            this.resume = resume;
            storage = new StorageVolumes(context);
        }

        /**
         * Only clears a flag; a blocking read or sleep continues until the code reaches its next
         * check of running.
         */
        public final void cancel() {
            running = false;
        }

        /**
         * 更新下载进度，章节下载结束时根据占位图数量更新章节状态
         * 
         * @param task
         * @param downloadedNumber
         */
        private void updateProgress(AddedToDownloadTO task, int downloadedNumber) {
            // Called with i + 1 after each page is handled, so downloadedNumber counts processed
            // pages, not pages saved. Mid-chapter it only stores counters. When it equals the page
            // count, the chapter is closed and classified by placeholderCount. For 40 pages,
            // thirtyPercent is 12 and fivePercent is 2: 13 or more placeholders fall in the first
            // branch, 3 to 12 in the second, and 0 to 2 end with status "3".
            int filesProgress = 0;
            if (downloadedNumber == task.getMangaContent().size()) { // 章节结束
                // 结束下载
                futures.remove(task.getId());
                tasks.remove(task.getId());
                running = false;
                // The int cast truncates, so for 10 pages fivePercent is 0 and a single
                // placeholder already exceeds it.
                int thirtyPercent = (int) (task.getMangaContent().size() * 0.3); // 占比30%
                int fivePercent = (int) (task.getMangaContent().size() * 0.05); // 占比5%
                // 根据占位图数量更新章节状态
                if (placeholderCount > thirtyPercent) { // 占位图占比30%以上时
                    // A stored download count of 0 marks the first pass. The count is set to 1 and
                    // the chapter is queued again. Note that setTotalNumber stores the placeholder
                    // count, which a resumed task reads back as its starting placeholderCount.
                    if (downloadDb.getDownloadCount(task.getId()) == 0) {
                        // 初次占比30%以上，重新加入下载队列
                        downloadDb.updateDownloadCount(task.getId(), 1);
                        task.setDownloadCount(1);
                        downloadDb.updateStatusAndProgress(task.getId(), downloadedNumber, "0", placeholderCount,
                                successCount);
                        task.setStatus("0");
                        task.setDownloadedNumber(downloadedNumber);
                        task.setTotalNumber(placeholderCount);
                        task.setSuccessNumber(successCount);
                        task.setDownloadCount(1);
                        // This overload uses resume=false, so the new task starts at page 0 and
                        // resets placeholderCount to zero. Pages whose files already exist and are
                        // not 200 by 200 are skipped, so mostly placeholder pages are fetched
                        // again. The maps were just cleared, so they now hold the retry.
                        DownloadQueueManager.getInstance().enqueue(context, downloadDb, task);
                        filesProgress = 1;
                    } else {
                        // 非初次占比30%以上
                        downloadDb.updateDownloadCount(task.getId(), 2);
                        downloadDb.updateStatusAndProgress(task.getId(), downloadedNumber, "2", placeholderCount,
                                successCount);
                        filesProgress = 2;
                    }
                } else if (placeholderCount > fivePercent) { // 占比5%以上时，重新下载占位图位置图片
                    // Same retry rule as the 30% branch, for the band above 5% and up to 30% of
                    // the pages.
                    if (downloadDb.getDownloadCount(task.getId()) == 0) {
                        downloadDb.updateDownloadCount(task.getId(), 1);
                        task.setDownloadCount(1);
                        downloadDb.updateStatusAndProgress(task.getId(), downloadedNumber, "0", placeholderCount,
                                successCount);
                        task.setStatus("0");
                        task.setDownloadedNumber(downloadedNumber);
                        task.setTotalNumber(placeholderCount);
                        task.setSuccessNumber(successCount);
                        task.setDownloadCount(1);
                        DownloadQueueManager.getInstance().enqueue(context, downloadDb, task);
                        filesProgress = 1;
                    } else {
                        // After a retry, a chapter in the 5% to 30% band is closed with status "3"
                        // instead of being queued again.
                        downloadDb.updateStatusAndProgress(task.getId(), downloadedNumber, "3", placeholderCount,
                                successCount);
                        filesProgress = 0;
                    }
                } else { // 占比5%以下时
                    downloadDb.updateStatusAndProgress(task.getId(), downloadedNumber, "3", placeholderCount,
                            successCount);
                    filesProgress = 0;
                }
            } else {
                // Mid-chapter, only the page, placeholder and success counters are saved; the
                // status stays as run set it.
                downloadDb.updateProgress(task.getId(), downloadedNumber, placeholderCount, successCount);
                filesProgress = 0;
            }
            // 更新界面显示进度
            if (handler != null) {
                task.setDownloadedNumber(downloadedNumber);
                task.setTotalNumber(placeholderCount);
                task.setSuccessNumber(successCount);
                task.setDownloadCount(filesProgress);
                Message msg = handler.obtainMessage();
                msg.obj = task;
                msg.sendToTarget();
            }
        }

        /**
         * 存储路径不可访问时，删除任务并通知界面
         * 
         * @param task
         */
        private void abortIfInvalidRoot(AddedToDownloadTO task) {
            // A null or empty root skips the check entirely. Otherwise, when the root is not among
            // the accessible storage directories, the database row is deleted, the task leaves
            // both maps, running is cleared, and the UI gets arg1 = -1. Callers must check running
            // afterwards, because this method does not stop them.
            String root = task.getRootDir();
            if (root != null && !"".equals(root)) {
                // 存储路径不可访问时，删除任务
                if (!StorageUtils.isAccessible(root, storage.getStorageDirectories())) {
                    downloadDb.deleteById(task.getId().intValue());
                    futures.remove(task.getId());
                    tasks.remove(task.getId());
                    running = false;
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.arg1 = -1;
                        msg.obj = task;
                        msg.sendToTarget();
                    }
                }
            }
        }

        @Override
        public final void run() {
            // When offline or cancelled, the task ends without touching the database, so the row
            // keeps its earlier status and progress.
            if (!NetworkUtil.isConnected(context) || !running) {
                return;
            }

            // 若存储路径不可访问，删除任务
            abortIfInvalidRoot(task);
            // abortIfInvalidRoot may have cleared running and deleted the row.
            if (!running) {
                return;
            }

            // The folder is laid out as basePath/EvriVex/download/resource/bookName/chapterID, and
            // every page file of the chapter is written there.
            String basePath = ChapterContentLoader.getRootPath(task.getRootDir());
            // true，创建文件夹成功
            boolean docreated = false;

            // 用漫画源、作品名和章节名制作文件夹
            String newpath = basePath + "/EvriVex/download/" + task.getResource() + "/" + task.getBookName() + "/"
                    + task.getChapterID();
            downloadDir = newpath;
            File localImagesFile = new File(downloadDir); // 根据路径创建关联文件
            // An existing folder counts as created; mkdirs returns false when it fails.
            if (!localImagesFile.exists()) { // 文件夹不存在
                docreated = localImagesFile.mkdirs(); // 创建文件夹
            } else {
                docreated = true;
            }

            // 若作品名创建文件失败，用漫画源、转换后的作品名和章节名制作文件夹
            if (docreated == false) {
                newpath = basePath + "/EvriVex/download/" + task.getResource() + "/"
                        + FileUtil.encodeName(task.getBookName()) + "/" + task.getChapterID();
                downloadDir = newpath;
                localImagesFile = new File(downloadDir); // 根据路径创建关联文件
                if (!localImagesFile.exists()) { // 文件夹不存在
                    docreated = localImagesFile.mkdirs(); // 创建文件夹
                } else {
                    docreated = true;
                }
            }
            // successCount is always carried over from the task. A resumed task continues at the
            // saved page and restores placeholderCount from totalNumber, where updateProgress
            // stores it. A new download restarts at page 0 with placeholderCount 0.
            if (docreated == true)// 创建文件夹成功
            {
                // 任务过程中写入占位图次数
                placeholderCount = 0;
                // 已下载页数
                int downloadedNumber = task.getDownloadedNumber();
                // 成功图片页数
                successCount = task.getSuccessNumber();

                if (resume) { // 恢复下载时继续下载
                    // 失败图片页数（相对章节总图片页数）
                    placeholderCount = task.getTotalNumber();
                } else {
                    // 新下载从第一页开始
                    downloadedNumber = 0;
                }
                // 更新状态为下载中
                task.setStatus("1");
                // Status "1" is saved before any page is fetched.
                downloadDb.update(task);

                // 失败重试次数
                int errorTimes = 1;
                // 逐页下载图片
                for (int i = downloadedNumber; i < task.getMangaContent().size(); i++) {

                    // 若中途存储路径不可访问，删除任务
                    abortIfInvalidRoot(task);
                    // Leaving here offline keeps the progress last saved by updateProgress or by
                    // savePage's offline branch.
                    if (!NetworkUtil.isConnected(context) || !running) {
                        break;
                    }

                    // 逐张获取图片url
                    String adress = (String) task.getMangaContent().get(i);
                    // An empty or null URL still counts as a processed page but adds to neither
                    // the success nor the placeholder count.
                    if (adress == null || "".equals(adress)) {
                        updateProgress(task, i + 1);
                        continue;
                    }
                    // 获取图片名称
                    String fileName = adress;
                    // The name is the last URL segment after GifLoader.convertName; the part
                    // before the first dot is replaced by the zero-padded page index, and only the
                    // part after that dot is kept. If convertName returns "abc.jpg", page 7
                    // becomes "0007.jpg". "#0000" pads to at least four digits, so 12345 stays
                    // "12345".
                    int idx = fileName.lastIndexOf("/");
                    fileName = fileName.substring(idx + 1, fileName.length());
                    fileName = GifLoader.convertName(fileName);
                    String[] postfix = fileName.split("\\.");
                    DecimalFormat df = new DecimalFormat("#0000");
                    postfix[0] = df.format(i);
                    fileName = postfix[0] + "." + postfix[1];

                    // 若该页图片本地存在且非占位图时，即跳过下载
                    File file = new File(downloadDir, fileName);
                    // An existing page is kept and skipped unless its bounds decode as 200 by 200,
                    // which this code treats as a placeholder and downloads again.
                    if (file.exists()) {
                        BitmapFactory.Options opts = ImageHelper.decodeBounds(file.getAbsolutePath());
                        if (opts.outHeight == 200 && opts.outWidth == 200) { // 占位图
                            // 占位图时重新下载
                        } else { // 非占位图
                            updateProgress(task, i + 1);
                            continue;
                        }
                    }

                    // 下载图片并保存至本地
                    boolean success = savePage(adress, fileName, i, task);
                    // Waits 500 ms between pages; an interrupt from Future.cancel(true) ends the
                    // page loop.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        break;
                    }

                    // Rechecks storage after writing; the retry condition below then sees running
                    // cleared if the task was deleted.
                    abortIfInvalidRoot(task);

                    // 图片下载失败时，至多循环尝试2遍
                    if (!success && running && NetworkUtil.isConnected(context)) {
                        // Up to two retries, 1.5 s apart. errorTimes starts at 1 and rises with
                        // each failed retry, so it reaches 3 only when both retries fail. Going
                        // offline returns from run without a final progress update. If the first
                        // attempt failed while cancelled or offline, no retry runs and the page is
                        // not counted.
                        for (int j = 0; j < 2; j++) {
                            if (!NetworkUtil.isConnected(context)) {
                                return;
                            }
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                break;
                            }

                            success = savePage(adress, fileName, i, task);
                            if (success) {
                                errorTimes = 1;
                                break;
                            }

                            errorTimes++;

                            // The bundled failure image is written under the page's own file name
                            // as JPEG at quality 80. Read or write errors are ignored, and the
                            // page is still counted as a placeholder and advanced.
                            if (errorTimes == 3) {
                                // 至多循环尝试2遍后失败时，写入加载失败提示图
                                AssetManager assets = context.getResources().getAssets();
                                try {
                                    byte[] failData = ImageHelper.readBytes(assets.open("picture_load_fail.png"));
                                    if (failData != null) {
                                        Bitmap failBmp = BitmapFactory.decodeByteArray(failData, 0, failData.length);
                                        if (failBmp != null) {
                                            File dir = new File(downloadDir);
                                            if (!dir.exists()) {
                                                dir.mkdirs();
                                            }
                                            File failFile = new File(dir, fileName);
                                            BufferedOutputStream bos = null;
                                            try {
                                                bos = new BufferedOutputStream(new FileOutputStream(failFile));
                                                failBmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                                                bos.flush();
                                            } catch (IOException e) {
                                            } finally {
                                                if (bos != null) {
                                                    try {
                                                        bos.close();
                                                    } catch (IOException e) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                }
                                // Counted even if writing the failure image failed, so the
                                // end-of-chapter ratios reflect pages that gave up, not files on
                                // disk.
                                placeholderCount = placeholderCount + 1;
                                updateProgress(task, i + 1);
                                errorTimes = 1;
                                break;
                            }

                        }
                    }
                }
            }

        }

        /**
         * 下载图片并写入本地sd卡
         * 
         * @param adress 图片url
         * @param fileName 本地文件名
         * @param i 页码
         * @param task
         * @return
         */
        private boolean savePage(String adress, String fileName, int i, AddedToDownloadTO task) {
            // Returns true only when bytes were fetched, decoded, larger than 49 pixels and
            // written; only then does it raise successCount and report i + 1. A bitmap that cannot
            // be decoded returns false at once, leaving lastSaveSucceeded as it was.
            if (!running) {
                return false;
            }

            boolean success = false;
            // 下载图片
            byte[] bytes = downloadImage(adress);
            Bitmap bmp = null;
            if (bytes != null) {
                bmp = ImageHelper.decodeBitmap(bytes);
                if (bmp == null) {
                    return false;
                }
            } else {
                // lastSaveSucceeded is shared with downloadImage, whose exceptions also clear it,
                // so it carries the outcome of the latest attempt.
                lastSaveSucceeded = false;
            }
            // 已下载图片写入本地sd卡
            if (bmp != null) {
                File file = new File(downloadDir, fileName);
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    if (bmp != null) {
                        // Pixel count: a 7 by 7 image (49) is rejected, while 5 by 10 (50) is
                        // written.
                        int sizeBmp = bmp.getHeight() * bmp.getWidth();
                        if (sizeBmp < 50) {
                            lastSaveSucceeded = false;
                        } else {
                            // 图片数据正常写入本地
                            bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            bos.flush();
                            lastSaveSucceeded = true;
                        }
                    } else {
                        lastSaveSucceeded = false;
                    }
                } catch (Exception e) {
                    lastSaveSucceeded = false;
                    e.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception e) {
                        }
                    }
                    if (bmp != null) {
                        // The bitmap is recycled after writing, whether or not the write
                        // succeeded.
                        bmp.recycle();
                    }
                }
            }
            if (lastSaveSucceeded || !NetworkUtil.isConnected(context)) {
                if (lastSaveSucceeded) {
                    lastSaveSucceeded = true;
                    successCount = successCount + 1;
                    updateProgress(task, i + 1);
                    success = true;
                } else {
                    // Offline, progress is saved as i rather than i + 1, so a resumed task starts
                    // again at this page.
                    if (!NetworkUtil.isConnected(context)) {
                        // 网络未连接时，保存当前进度
                        downloadDb.updateProgress(this.task.getId(), i, placeholderCount, successCount);
                    }
                }
            }
            return success;
        }

        /**
         * 下载图片
         * 
         * @param path 图片路径
         * @return
         */
        private byte[] downloadImage(String path) {

            // Sends a GET with headers from LanguageHelper and 30 s connect and read timeouts. It
            // returns null for a declared length under 50 (including -1 when the length is
            // unknown), a non-200 response, or any exception.
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                URL httpurl = new URL(path);
                conn = (HttpURLConnection) httpurl.openConnection();
                // 配置连接
                LanguageHelper.addHeaders(context, conn);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod("GET");
                int size = conn.getContentLength();
                if (size < 50) { // 内容过小时不下载
                    return null;
                }
                is = conn.getInputStream();
                // The declared size is passed to readStream, which uses it to size its buffer.
                int code = conn.getResponseCode();
                if (code == 200) {
                    byte[] data = readStream(is, size);
                    return data;
                } else {
                    return null;
                }
            } catch (Exception e) {
                lastSaveSucceeded = false;
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * 将下载好的图片Stream转换为byte数组
         * 
         * @param is
         * @param size 图片内容长度
         * @return
         */
        private byte[] readStream(InputStream is, int size) {
            // Reads in 2048-byte chunks and shrinks the buffer once fewer than 2048 bytes of the
            // declared size remain. For size 5000, two full reads leave 904, so the buffer becomes
            // 904 bytes.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = 0;
            // 图片每次下载的增量大小
            int buffer = 2048;
            // 已经下载的图片的总大小
            int received = 0;
            byte[] buff = new byte[buffer];
            try {
                while ((len = is.read(buff)) != -1) {

                    // 若中途存储路径不可访问，删除任务
                    abortIfInvalidRoot(task);
                    if (!running) {
                        return null;
                    }

                    received += len;
                    baos.write(buff, 0, len);
                    if (size - received < buffer) {
                        buff = new byte[size - received];
                    }
                }
                // Returns whatever was read, without comparing its length to the declared size.
                byte[] bytes = baos.toByteArray();
                return bytes;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    baos.close();
                } catch (Exception e) {
                }
            }
        }
    }

}
