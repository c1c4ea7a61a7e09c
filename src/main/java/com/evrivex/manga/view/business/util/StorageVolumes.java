/*
 * Lists storage locations and formats their free space as a localized string. The constructor
 * looks up StorageManager's getVolumePaths by reflection, which getStorageDirectories uses only
 * between API 14 and 18. Below API 14 it reports the mounted primary external storage, and from
 * API 19 it uses getExternalFilesDirs. getFreeSpaceText combines StorageUtils.getAvailableSize
 * with the free_storage string resource.
 */
package com.evrivex.manga.view.business.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.evrivex.manga.usedtion.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class StorageVolumes {
    private Context context;
    private StorageManager storageManager;
    /**
     * Stays null when the context is null or StorageManager has no getVolumePaths method.
     */
    private Method volumePathsMethod;

    public StorageVolumes(Context context){
        this.context = context;
        if(this.context!=null){
            storageManager = (StorageManager) this.context
                    .getSystemService(Context.STORAGE_SERVICE);
            try {
                volumePathsMethod = storageManager.getClass().getMethod(
                        "getVolumePaths");
            } catch (NoSuchMethodException e) {
                // 获取失败时volumePathsMethod保持为空
            }
        }
    }
  
    private String[] getVolumePaths(){
        String[] paths = null;
        try {
            // Returns null when the reflective call fails with one of the exceptions caught below.
            paths = (String[]) volumePathsMethod.invoke(storageManager);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return paths;
    }

    @SuppressLint("NewApi")
    public final List<String> getStorageDirectories() { 
        List<String> mExtSdRootPaths = new ArrayList<String>(); 
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { 
            // 低于安卓4.0，返回默认主目录 
        	
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
                // Only a mounted primary volume is listed, so without one the list stays empty.
                mExtSdRootPaths.add(Environment.getExternalStorageDirectory().getPath());
            }
        } else { 
            // 安卓4.4及以上，依靠getExternalFilesDirs函数来获取目录 
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
                File[] fsExtFilesDirs = context.getExternalFilesDirs(null); 
                // getExternalFilesDirs can return null entries for volumes that are not available;
                // those are skipped. The paths kept are the app-specific directories on each
                // volume, not the volume roots.
                for (File fsExtFilesDir : fsExtFilesDirs) { 
                    if (fsExtFilesDir != null) 
                        mExtSdRootPaths.add(fsExtFilesDir.getAbsolutePath()); 
                } 
            // 介于安卓4.0与安卓4.4之间的方案
            } else { 
                // 利用反射方法来获取相关存储设备安装目录 
            	if(getVolumePaths()!=null){
                    for (String path : getVolumePaths()) {
                        // 判断传回目录是否可用
                        String newPath = path + "/EvriVex";
                        File file = new File(newPath);
                        if (!file.exists()) {
                            if(!file.mkdirs()){
                                continue;
                            } else {
                                file.delete();
                            }                            
                        } 
                        try {
                            StatFs statFs = new StatFs(path);
                            long blockCount;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {   
                                blockCount = statFs.getBlockCount();
                            } else {
                                blockCount = statFs.getBlockCountLong();
                            }
                            // Volumes reporting zero total blocks are left out, and a StatFs
                            // failure skips the path without any message.
                            if(blockCount != 0){  
                                mExtSdRootPaths.add(path); 
                            }
                        } catch(Exception e) {
                        }
                    }
                }
            } 
        } 
        return mExtSdRootPaths; 
    } 
    
    /**
     * 返回剩余容量的文本信息
     */
    @SuppressLint("NewApi")
    public final String getFreeSpaceText(String path){
        long mExtFreeSpace = StorageUtils.getAvailableSize(path);
        String freeSpace = "0B";
        DecimalFormat df = new DecimalFormat("#.00");
        // Each tier divides by its unit and formats with two decimals: 1536 bytes gives "1.50KB",
        // 5,242,880 gives "5.00MB", and 512 gives "512.00B". A zero result, which includes
        // unreadable paths, stays "0B".
        if(mExtFreeSpace != 0) {
            if(mExtFreeSpace < 1024){
                freeSpace = df.format((double) mExtFreeSpace) + "B";
            } else if(mExtFreeSpace < 1024 * 1024){
                freeSpace = df.format((double) mExtFreeSpace / 1024) + "KB";
            } else if(mExtFreeSpace < 1024 * 1024 * 1024) {
                freeSpace = df.format((double) mExtFreeSpace / (1024 * 1024)) + "MB";
            } else {
                freeSpace = df.format((double) mExtFreeSpace / (1024 * 1024 * 1024)) + "GB";
            }
        } 
        // The formatted size is passed as the format argument of the free_storage string resource.
        return this.context.getString(R.string.free_storage, freeSpace); 
    }
}
