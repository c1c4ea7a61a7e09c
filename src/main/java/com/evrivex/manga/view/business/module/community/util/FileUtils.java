/*
 * Static file helpers: one reads the bundled "emoji" asset as a list of lines, and the rest list,
 * create, check, delete and size entries under a "formats" folder on external storage. The folder
 * path is built once when the class loads. Most helpers swallow exceptions and return empty or
 * zero results rather than fail.
 */
package com.evrivex.manga.view.business.module.community.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {
    
    /**
     * Returns each line of the asset decoded as UTF-8, an empty list for an empty asset, or null
     * if opening or reading fails; the stream is closed in every case.
     */
    public static List<String> readEmojiAssets(Context context){
        List<String> linsStrs = new ArrayList<String>();
         InputStream in = null;
         
         try {
             in = context.getResources().getAssets().open("emoji");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
             
             String line;
             while ((line = reader.readLine()) != null) {
                    linsStrs.add(line);
                 }
             
         } catch (IOException e) {
             e.printStackTrace();
             return null;
         } finally {
             if (in != null) {
                 try {
                     in.close();
                 } catch (IOException e) {
                 }
             }

         }
         
         return linsStrs;
    }
    
    /**
     * Computed once at class load, so a later change of the storage directory is not picked up.
     */
    public static String formatsDir = Environment.getExternalStorageDirectory()+"/formats/";
    
    /**
     * Returns paths of the folder's direct entries, files and subfolders alike; a missing folder
     * makes listFiles return null, which gives an empty list.
     */
    public static List<String> listFormatFiles(){
        List<String> images = new ArrayList<String>();
        File imgdir;
        try {
            imgdir = new File(formatsDir);
            File imagePaths[] = imgdir.listFiles();
            if(imagePaths != null){
                for (File file : imagePaths) {
                    images.add(file.getPath());
                }
            }
        } catch (Exception e) {
        }
     
        return images;
    }
    
    /**
     * mkdir creates only the last level and is tried only while storage is mounted; the File is
     * returned whether or not the folder exists.
     */
    public static File getFormatDir(String name){
        File file = new File(formatsDir + name);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file.mkdir();
        }         
        return file;
    }
    
    /**
     * 判断某些文件是否存在
     * 
     * @param fileName 文件路径
     * @return 存在or不存在
     */
    public static boolean formatFileExists(String fileName) {
        
        // Reports true for any existing entry, folder or file, because only exists() decides the
        // result.
        File file = new File(formatsDir + fileName);
        file.isFile();
        return file.exists();

    }
    
    /**
     * 删除文件
     * @param filePath 文件路径
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        // Only regular files are removed; a folder path is left untouched.
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }
    
    
    public static void clearFormatDir(){
        deleteDir(new File(formatsDir));
    }
    
    /**
     * Deletes depth first: the files, then each subfolder's contents and the subfolder itself, and
     * finally the folder, which could not be removed while it still had entries.
     */
    private static void deleteDir(File dir){
        if (!dir.exists() || !dir.isDirectory())// 判断是否是目录
            return;
        File [] files = dir.listFiles();
        for(File file : files){
            if(file.isFile())
                file.delete();
                else if(file.isDirectory())
                    deleteDir(file);// 递归删除子目录
        }
        dir.delete();
    }
    
    /**
     * Returns bytes as a double; a failure part way through returns 0, because length is added to
     * only after the helper returns.
     */
    public static double getFolderSize(String filePath) {
        double length = 0;
        File file = new File(filePath);
        try {
            if (file.isDirectory()) {
                length += getDirectorySize(file);
            } else {
                length += getFileSize(file);
            }
        } catch (Exception e) {
        }
        return length;
    }
    
    /**
     * A missing file is created empty and counted as 0. For an existing file the size is
     * available() on a freshly opened stream, and it stays 0 if opening fails.
     */
    private static long getFileSize(File f) throws IOException {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                size = fis.available();
            } catch (Exception e) {

            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        } else {
            f.createNewFile();
        }
        return size;
    }
    
    /**
     * Sums file sizes over the whole tree by recursion.
     */
    private static long getDirectorySize(File f) throws IOException {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }
  

}
