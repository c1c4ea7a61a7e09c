package com.evrivex.manga.view.business.util;

import android.content.Context;

import java.io.File;
import java.net.URLEncoder;

public final class FileUtil {

    /**
     * Deletes the file, or the folder with everything in it; a missing path is left alone.
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        // A missing path is neither a folder nor deletable; its failed delete is ignored.
        delete(new File(path));
    }

    private static void delete(File file) {
        // Children go first, since a folder is deleted only once it is empty. Failed deletes are
        // not reported.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }

    /**
     * A file NAME.txt in the folder DIR of the app's files, the folder made if missing.
     */
    public static File getFile(Context context, String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // ".txt" is always appended: name "all" gives "all.txt".
        return new File(folder, name + ".txt");
    }

    /**
     * Where the Facebook avatar of the account with this token is kept.
     */
    public static File getAvatarFile(Context context, String token) {
        File folder = new File(context.getFilesDir(), "avatar");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Encoded so that the token makes a single valid file name.
        return new File(folder, encodeName(token) + ".jpg");
    }

    /**
     * A name any file system takes (used when a folder can't be made under a book's own name).
     */
    public static String encodeName(String name) {
        try {
            // Spaces become '+' and separators are escaped, so "Book: A/B" gives "Book%3A+A%2FB",
            // a single folder name.
            return URLEncoder.encode(name, "UTF-8");
        } catch (Exception e) {
            return String.valueOf(name.hashCode());
        }
    }
}
