/*
 * Writes bitmaps as JPEG files into the directory returned by the application's getStoredValue,
 * and loads images from the APK assets. loadAssetBitmap decodes an asset and passes the result
 * straight to saveBitmap, so each asset load also writes a copy under the asset's name in that
 * directory.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrivex.manga.view.business.base.app.BaseApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapFiles {

    /**
     * 存储图像
     * @param bmp
     * @param fileName
     */
    public static void saveBitmap(Bitmap bmp,String fileName) {
        File file = new File(BaseApplication.getInstance()
                .getStoredValue(),fileName);
        // An existing file of the same name is removed first, so the write starts from a fresh
        // file.
        if(file.exists()){
            file.getAbsoluteFile().delete();
        }
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(file));
            // The stream is opened before this check, so a null bitmap still leaves an empty file
            // behind.
            if(bmp != null){
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(fos != null){
                try {fos.close();} catch (Exception e) {}
            }
        }
    }
	
    /**
     * 读取asset中的图片原始数据，并存储一份副本
     * @param context
     * @param assesName
     * @return Bitmap
     */
    public static Bitmap loadAssetBitmap(Context context,String assesName) {
        AssetManager asset = context.getAssets();
        Bitmap bitmap = null;
        InputStream inputStream;
        try {
            inputStream = asset.open(assesName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            // This runs even when decodeStream returned null, which writes an empty file under the
            // asset name.
            saveBitmap(bitmap, assesName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
