/*
 * Queries file-system paths with StatFs: the free bytes at a path, and whether a path can be
 * queried and also appears in a given list of storage roots.
 */
package com.evrivex.manga.view.business.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StatFs;

import java.util.List;

@SuppressLint("NewApi")
public final class StorageUtils {

    /** 剩余容量接口 */
    public static long getAvailableSize(String path){
        long value = 0;
        StatFs statFs;
        try {
            statFs = new StatFs(path);
        } catch(Exception e) {
            return value;
        }
        long blockSize;
        long blockCount;
        // Below API 18 only the int getters exist; from then on the long versions are used. The
        // result is block size times free blocks, e.g. 4096 × 1000 = 4,096,000 bytes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {   
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getAvailableBlocks();
        } else {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getAvailableBlocksLong();
        }
        value = blockSize * blockCount;
        return value;
    }
    
    /** 判断目录是否可用接口
     * @param List<String> mExtSdRootPaths  存储所有目录的数组
     * */
    public static boolean isAccessible(String path,List<String> mExtSdRootPaths){
        boolean exist = true;
        StatFs statFs;
        try {
            statFs = new StatFs(path);
        } catch(Exception e) {
            exist = false;
        }
        // A path that StatFs rejects gives false whatever the list holds; otherwise the answer is
        // membership in the list.
        return exist ? mExtSdRootPaths.contains(path) : exist;
    }
}
