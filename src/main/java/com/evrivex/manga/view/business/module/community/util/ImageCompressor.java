/*
 * Prepares a picked photo for upload by writing a size-limited copy into FileUtils.formatsDir and
 * returning that copy's path. compressImage names the copy after the file plus the current HHmmss
 * time, checks a .gif name against the file's first bytes, copies real GIFs under 1 MB and other
 * images under 150 KB as they are, and otherwise decodes a subsampled bitmap, turns it by its EXIF
 * orientation and re-encodes it as JPEG at falling quality until it is at most 150 KB. It returns
 * "no" for an empty path or a GIF of 1 MB or more, and null when decoding or writing throws.
 */
package com.evrivex.manga.view.business.module.community.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * <p>Description:图片压缩方式</p>
 */
public final class ImageCompressor {

	public static int rotation = 0;
    public static boolean compressEnabled = true;
    public static List<Uri> selectedUris = new ArrayList<Uri>();
    public static List<String> selectedPaths = new ArrayList<String>();
    
    /**
     * 压缩一张图片，返回处理后的图片路径
     * 
     * @param photoPath 待压缩图片
     * @return String
     * @throws FileNotFoundException
     */
    public static String compressImage(String photoPath) throws FileNotFoundException {
    	String newFileName = "";
    	
    	//判断图片根目录是否存在,不存在就创建目录
    	boolean formatFileExists = FileUtils.formatFileExists("");
    	if(!formatFileExists){
    		FileUtils.getFormatDir("");
    	}
    	// An empty path gives "no", the same marker as an oversized GIF, and this happens after
    	// the output directory has already been ensured.
    	if(photoPath.equals(""))
    		return "no";
    	
    	//======(图片重命名)====//
    	String[] titleStrArr = photoPath.split("/");
    	// For /sdcard/DCIM/a.b.jpg the last segment a.b.jpg is cut at its last dot to a.b, and a
    	// call at 14:05:09 gives the title a.b140509.
    	String oldTitle = titleStrArr[titleStrArr.length-1];
    	int index=oldTitle.lastIndexOf(".");
    	// A file name without a dot keeps its whole name.
    	if(index >= 0)
    		oldTitle = oldTitle.substring(0, index);
        // HHmmss repeats daily and has one-second steps, so two calls for the same name in one
        // second pick the same output file and the later one deletes the earlier.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HHmmss");    
        Date date = new Date(System.currentTimeMillis());
        String time = sDateFormat.format(date);
        String title = oldTitle+time;
        // Only the exact suffixes .gif and .GIF take the GIF branch; any other, including .Gif or
        // no suffix, goes down the JPEG path.
        int suffixIndex = photoPath.lastIndexOf(".");
        String prefix = suffixIndex >= 0 ? photoPath.substring(suffixIndex) : "";
        
        //========(判断图片格式)======//
        FileInputStream inputStream = null;   	 	
	 	File file = new File(photoPath);
	 	// This open is outside the try, so a missing .gif file throws FileNotFoundException out of
	 	// the method instead of returning null.
	 	if(prefix.equals(".gif")||prefix.equals(".GIF")){//文件名是gif
	 		
            inputStream = new FileInputStream(file);
            //判断格式是否是gif,不是改为JPEG格式
            boolean flag = isGif(inputStream);
            
            if(!flag) prefix=".JPEG";
            try {
				inputStream.close();
			} catch (IOException e1) {
			}
       	}
        File bitmapFile = null;
        if(prefix.equals(".gif")||prefix.equals(".GIF")){
        	bitmapFile = new File(FileUtils.formatsDir, title + ".gif");
        }else{
        	bitmapFile = new File(FileUtils.formatsDir, title + ".JPEG");
        }
        if(bitmapFile.exists()){
        	bitmapFile.delete();
        }
       
        //========(图片压缩)=========//
        FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		Bitmap bitmap = null;
		try {
			if(prefix.equals(".gif")||prefix.equals(".GIF")){//gif类型，过大时返回字符串no
				long photoByte= file.length();
		        if(photoByte<1024*1024){//图片小于1M直接复制
		        	newFileName = copyFile(bitmapFile, file);
		            return newFileName;
		        }else{
		        	return "no";
		        }
	        }else{//其他图片类型
	        	 long photoByte= file.length();
	 	        // Integer division truncates, so up to 153599 bytes counts as under 150 KB and is
	 	        // copied without EXIF rotation.
	 	        if(photoByte/1024 < 150){//图片小于150K直接复制
	 	        	newFileName = copyFile(bitmapFile, file);
	 	            return newFileName;
	 	        }
	 	        
	 	        //第一次压缩，根据图片大小进行压缩
	 	       BitmapFactory.Options newOpts = new BitmapFactory.Options();    
	 	       
	 	       //开始读入图片，此时把options.inJustDecodeBounds 设回true了    
	 	       newOpts.inJustDecodeBounds = true;    
	 	       
	 	       bitmap = BitmapFactory.decodeFile(photoPath, newOpts);
	 	       int w = newOpts.outWidth;
	 	       int h = newOpts.outHeight;
	 	        
	 	       long photoKbyte= photoByte/1024;
	 	        double picLast = photoKbyte*0.1;
	 	        // The sample size comes from the file size, not the pixel size: only files over
	 	        // 1500 KB, where a tenth exceeds 150, are subsampled.
	 	        if(picLast>150){
	 		        int value = 0;
	 		        // The smallest divisor i from 2 upward that gives KB/i*0.1 below 160 is used;
	 		        // for example, 4000 KB gives 4000/3*0.1≈133, so the sample size is 3.
	 		        find: for(int i=2;;i++){
	 		        	 long photoKnewByte= photoKbyte/i;
	 		 	        double picLaster = photoKnewByte*0.1;
	 	 		        if(picLaster<160){
	 	 		        	value = i;
	 	 		        	break find;
	 	 		        }
	 	 	        }
	 		        newOpts.inSampleSize=value;
	 	        }else{
	 	        	newOpts.inSampleSize=1;
	 	        }
	 	        newOpts.inJustDecodeBounds = false; 
				// A file that cannot be decoded leaves bitmap null, so the rotate or compress call
				// below throws and the generic catch returns null.
				bitmap = BitmapFactory.decodeFile(photoPath, newOpts);
				
				//获得系统自动旋转图片的角度
				int exifRotation = readExifRotation(photoPath);
				if (exifRotation != 0) {
					Bitmap newBitmap = rotateBitmap(bitmap, exifRotation);
					bitmap = newBitmap;
				}

				fos = new FileOutputStream(bitmapFile);// 打开目标路径的文件
				baos = new ByteArrayOutputStream();
				int quality = 100;
				bitmap.compress(CompressFormat.JPEG, quality, baos);
				// Quality falls by 10 per pass from 100 until the output is at most 150 KB in
				// whole KB; if the encodes came out at 400, 220 and 140 KB, the quality-80 bytes
				// are written. Once quality drops below 0, compress throws and the method returns
				// null.
				c: while (true) {
					if (baos.toByteArray().length / 1024 > 150) {
						baos.reset();
						quality -= 10;
						bitmap.compress(CompressFormat.JPEG, quality, baos);
						continue c;
					} else {
						fos.write(baos.toByteArray());// 将字节数组输出流转化为字节流写入
						newFileName = bitmapFile.getPath();
						break c;
					}
				}
	        }
		} catch (FileNotFoundException ex) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			// The finally block also runs on the early copy and "no" returns, and it recycles the
			// bitmap, so callers only ever get a path.
			if (null != baos) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
				}
			}
			if (null != fos) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
				}
			}
			
			if(bitmap != null){
				bitmap.recycle();
			}
		}
			return newFileName;
	}	
	
	/**
	 * 
	 * 复制文件
	 *      
	 * 
	 */
	private static String copyFile(File destination, File source) {
		// The destination path is returned even when the source is missing or the copy fails, so a
		// returned path alone does not prove the file was written.
		String result = "";
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		try {
			if (source.exists()) {
				inStream = new FileInputStream(source);

				outStream = new FileOutputStream(destination);

				byte[] buf = new byte[1444];

				int bytesRead;

				while ((bytesRead = inStream.read(buf)) != -1)
					outStream.write(buf, 0, bytesRead);
			}
		} catch (Exception ex) {
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}

			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
				}
			}
		}
		result = destination.getPath();
		return result;
	}
    
  //判断是否是gif
    private static boolean isGif(InputStream inputStream) {  
        // Six bytes are read and appended as chars; end of stream appends (char)-1, so a file
        // shorter than three bytes never matches GIF.
        boolean flag = false;  
        try {  
            StringBuilder log = new StringBuilder();  
            int b='-';  
            for (int i = 0; i < 6; i++) {  
                b = 0;  
                try {  
                    b = inputStream.read();  
                } catch (IOException e) {  
                }  
                log.append((char) b);  
            }  
            if (log.toString().startsWith("GIF")) {  
                flag = true;  
            }  
        } catch (Exception e) {  
        }  
        return flag;  
        
   } 
    
    
    /**
	 * 
	 * 读取系统调整过的图片，计算出系统对图片调整的方向
	 * 
	 */
	private static int readExifRotation(String path) {
		// Only the three pure rotation tags map to degrees; normal, mirrored or missing tags and
		// an unreadable file all give 0.
		int orientation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int tagValue = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (tagValue) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				orientation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				orientation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return orientation;
	}

	/**
	 * 
	 * 将图片按特定的角度旋转
	 * 
	 */
	private static Bitmap rotateBitmap(Bitmap src, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap newBitmap = null;
		try {
			// On OutOfMemoryError the source is returned unrotated; the source is recycled only
			// when a separate rotated copy was made.
			newBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		} catch (OutOfMemoryError error) {
		}
		if (newBitmap == null) {
			newBitmap = src;
		}
		if (src != newBitmap) {
			src.recycle();
		}
		return newBitmap;
	}

}
