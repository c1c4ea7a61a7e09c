package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pages of downloaded chapters, where the download worker (DownloadQueueManager) writes them:
 * ROOT/EvriVex/download/RESOURCE/BOOK NAME/CHAPTER ID/0000.jpg, 0001.jpg, ... (the book name
 * encoded by FileUtil.encodeName when a folder can't be made under it).
 */
public final class ChapterContentLoader {

    /**
     * The storage root of a download: its own, or the chosen storage when it has none.
     */
    public static String getRootPath(String rootDir) {
        if (TextUtils.isEmpty(rootDir)) {
            return BaseApplication.getInstance().getStoredValue();
        }
        return rootDir;
    }

    private static File[] chapterDirs(String root, String resource, String bookName, String chapterId) {
        String base = root + "/EvriVex/download/" + resource + "/";
        return new File[]{new File(base + bookName + "/" + chapterId),
                new File(base + FileUtil.encodeName(bookName) + "/" + chapterId)};
    }

    /**
     * The storage root kept on the chapter's download row, or null when there is none.
     */
    private static String getStoredRoot(Context context, String resource, String chapterId) {
        SQLiteDatabase db = new MangaDatabaseHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select rootDir from DownloadChapter where resource = ? and CHAPTER_ID = ?",
                new String[]{resource, chapterId});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            db.close();
        }
    }

    /**
     * The page files of a downloaded chapter in page order, or null when it has none. They are
     * looked for under the storage root that the download was made to.
     */
    public static List<String> getContents(Context context, String resource, String bookName, String chapterId) {
        for (File dir : chapterDirs(getRootPath(getStoredRoot(context, resource, chapterId)), resource, bookName, chapterId)) {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                continue;
            }
            Arrays.sort(files);
            List<String> pages = new ArrayList<String>();
            for (File file : files) {
                if (file.isFile()) {
                    pages.add(file.getAbsolutePath());
                }
            }
            if (!pages.isEmpty()) {
                return pages;
            }
        }
        return null;
    }

    /**
     * Deletes the pages of a downloaded chapter.
     */
    public static void deleteChapterFiles(AddedToDownloadTO chapter) {
        for (File dir : chapterDirs(getRootPath(chapter.getRootDir()), chapter.getResource(),
                chapter.getBookName(), chapter.getChapterID())) {
            FileUtil.deleteFile(dir.getPath());
        }
    }
}
