package com.evrivex.manga.view.custom.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evrivex.manga.view.business.util.BitmapFiles;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a book's cover and stores it as a JPEG under the given file name in the app's storage
 * folder (BitmapFiles.saveBitmap), off the main thread.
 */
public class BookCoverThread extends Thread {

    private final Activity activity;
    private final String imageUrl;
    private final String fileName;

    public BookCoverThread(Activity activity, String imageUrl, String fileName) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Nothing is loaded without a URL or once the activity is finishing.
        if (imageUrl == null || activity.isFinishing()) {
            return;
        }
        // relative cover paths are on the image host, as in ImageHelper
        String url = imageUrl.startsWith("http") ? imageUrl : "http://b.mangaportal.example" + imageUrl;
        // Any load or save failure ends the thread without writing the file.
        try {
            // loadImageSync blocks until the bitmap is decoded, which is why this runs on its own
            // thread.
            Bitmap cover = ImageLoader.getInstance().loadImageSync(url);
            if (cover != null) {
                BitmapFiles.saveBitmap(cover, fileName);
            }
        } catch (Exception e) {
            // no cover: nothing is stored
        }
    }
}
