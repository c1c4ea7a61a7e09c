/*
 * Size-bounded bitmap cache that measures each entry in kilobytes.
 */
package com.evrivex.manga.view.business.common.navigation;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {
    BitmapLruCache() {
        // 5 * 1024 = 5120 in the kilobyte units of sizeOf, so about 5 MB of bitmaps; one 1000x1000
        // ARGB_8888 bitmap alone counts as 3906.
        super(5 * 1024);
    }

    @Override
    protected final void entryRemoved(boolean evicted, String key,
                                      Bitmap oldValue, Bitmap newValue) {

    }

    @Override
    protected final int sizeOf(String key, Bitmap bitmap) {
        int size = 0;
        if (Build.VERSION.SDK_INT >= 12) {
            size = bitmap.getByteCount();
        } else {
            size = bitmap.getRowBytes() * bitmap.getHeight();
        }
        // Integer division, so a bitmap under 1024 bytes counts as 0.
        return size / 1024;
    }
}
