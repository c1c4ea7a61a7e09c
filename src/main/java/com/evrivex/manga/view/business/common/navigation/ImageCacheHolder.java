/*
 * Creates one BitmapLruCache on the first getCache call and returns that same instance to every
 * later caller.
 */
package com.evrivex.manga.view.business.common.navigation;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public final class ImageCacheHolder {
    private static LruCache<String, Bitmap> cache;

    public static LruCache<String, Bitmap> getCache() {
        if (cache == null) {
            cache = new BitmapLruCache();
        }
        return cache;
    }
}
