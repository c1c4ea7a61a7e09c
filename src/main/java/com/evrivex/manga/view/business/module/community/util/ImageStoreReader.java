/*
 * Reads the device's external image store into albums. The lazily created singleton keeps the
 * resolver from its first init call. loadImageBuckets first maps image ids to thumbnail paths,
 * then walks every media row, grouping images by bucket id into ImageBucket objects with path and
 * thumbnail, and returns the buckets as a list. Without an earlier init the queries fail inside
 * their try blocks and the first load returns an empty list.
 */
package com.evrivex.manga.view.business.module.community.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.evrivex.manga.view.business.module.community.to.ImageBucket;
import com.evrivex.manga.view.business.module.community.to.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 相册中读取图片的单例类。
 */
public final class ImageStoreReader {
	private ContentResolver cr;  
    /**
     * This map is never cleared, so thumbnail entries from earlier loads stay unless a new row
     * overwrites the same id.
     */
    private HashMap<String, String> thumbnailList = new HashMap<String, String>();  
    private HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();  
    private Context context = null;
    private static ImageStoreReader instance = null;
    
    private ImageStoreReader() {}
    
    public static ImageStoreReader getInstance() {
    	if(instance == null) {
    		instance = new ImageStoreReader();
    	}
    	return instance;
    }
    
    public void init(Context ctx) {
    	// Only the first context is kept; later init calls do nothing, even with a different
    	// context.
    	if(context == null) {
    		context = ctx;
            cr = ctx.getContentResolver();
    	}
    }
    
    public List<ImageBucket> loadImageBuckets() {
    	Cursor cursor = null;  
        String[] projection = {Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };  
        try {  
            // Query failures are swallowed, leaving every image without a thumbnail path.
            cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null,null, null);  
            if (cursor.moveToFirst()) {  
                int image_id_col = cursor.getColumnIndex(Thumbnails.IMAGE_ID);  
                int data_col = cursor.getColumnIndex(Thumbnails.DATA);  
                do {  
                    int image_id = cursor.getInt(image_id_col);  
                    String data = cursor.getString(data_col);  
                    // The int id is turned into a string so it matches Media._ID read with
                    // getString; if an image has several thumbnail rows, the last one wins.
                    thumbnailList.put("" + image_id, data);  
                } while (cursor.moveToNext());  
            }  
        } catch (Exception ex) {  
        } finally {  
            if (cursor != null) {  
                cursor.close();  
            }  
        }  
        
        // 构造相册索引  
        String columns[] = new String[] { Media._ID, Media.BUCKET_ID,  
                Media.PICASA_ID, Media.DATA, Media.DISPLAY_NAME, Media.TITLE,  
                Media.SIZE, Media.BUCKET_DISPLAY_NAME };  
        try {  
            cursor = cr.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, null);  
            if (cursor.moveToFirst()) {  
                int photoIDIndex = cursor.getColumnIndexOrThrow(Media._ID);  
                int photoPathIndex = cursor.getColumnIndexOrThrow(Media.DATA);  
                int bucketDisplayNameIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);  
                int bucketIndex = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);  
  
                // The map is replaced only when the media query returns a row; an empty or failed
                // query returns the previous load's buckets again, and a failure partway keeps the
                // buckets built so far.
                bucketList = new HashMap<String, ImageBucket>();  
                do {  
                    String _id = cursor.getString(photoIDIndex);  
                    String path = cursor.getString(photoPathIndex);  
                    String bucketName = cursor.getString(bucketDisplayNameIndex);  
                    String bucketId = cursor.getString(bucketIndex);  
  
                    // Buckets are keyed by BUCKET_ID, not by display name, so same-named folders
                    // stay apart; the name seen first is kept.
                    ImageBucket bucket = bucketList.get(bucketId);  
                    if (bucket == null) {  
                        bucket = new ImageBucket();  
                        bucketList.put(bucketId, bucket);  
                        bucket.images = new ArrayList<ImageItem>();  
                        bucket.bucketName = bucketName;  
                    }  
                    bucket.count++;  
                    ImageItem imageItem = new ImageItem();  
                    imageItem.imageId = _id;  
                    imageItem.imagePath = path;  
                    // Images without a thumbnail row get a null thumbnailPath.
                    imageItem.thumbnailPath = thumbnailList.get(_id);  
                    bucket.images.add(imageItem);  
  
                } while (cursor.moveToNext());  
            }  
        } catch (Exception ex) {  
        } finally {  
            if (cursor != null) {  
                cursor.close();  
            }  
        } 
        
        // The list follows HashMap iteration order, which is unspecified, so the albums come in no
        // sorted order.
        List<ImageBucket> result = new ArrayList<ImageBucket>();
        Iterator<Entry<String,ImageBucket>> entryIter = bucketList.entrySet().iterator();
        while(entryIter.hasNext()) {
        	Entry<String,ImageBucket> entry = entryIter.next();
        	result.add(entry.getValue());
        }
        
        
        return result;
    }
}
