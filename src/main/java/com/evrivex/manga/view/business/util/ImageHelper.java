/*
 * Wraps the Universal Image Loader singleton to load images into ImageViews with placeholders,
 * disk and memory caching, RGB_565 bitmaps and a 300 ms fade-in. It also adds static bitmap
 * helpers for reading, measuring, decoding and saving images. Most display methods skip null or
 * empty URLs and prefix relative paths with the image host. displayImageAsIs and displayAvatar
 * pass the URL through unchanged.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evrivex.manga.usedtion.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageHelper {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ImageHelper instance;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public static ImageHelper getInstance() {
		if (instance == null)
			instance = new ImageHelper();
		return instance;
	}

	/**
	 * Shared options: the empty-URI drawable is fixed, while the loading and failure drawables
	 * come from the caller. EXACTLY_STRETCHED lets the loader scale up as well as down to the
	 * view's size. RGB_565 uses two bytes per pixel instead of four.
	 */
	private static DisplayImageOptions buildOptions(int loadingImg, int failImg) {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(failImg)
				.showImageOnLoading(loadingImg)
				.resetViewBeforeLoading(false)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}

	
	public final void displayImage(String imageUrl, ImageView imageView,
			boolean displayLoadingFailImage) {
		// True shows the loading-failed drawable on error; false falls back to ic_no_image through
		// displayImageWithLoading.
		if (displayLoadingFailImage)
			displayImageWithPlaceholders(imageUrl, imageView,
					R.drawable.ic_img_loading, R.drawable.ic_img_loading_failed);
		else
			displayImageWithLoading(imageUrl, imageView,
					R.drawable.ic_img_loading);
	}
	
	
	public final void displayImageWithLoading(String imageUrl,
			ImageView imageView, int loadingImg) {
		displayImageWithPlaceholders(imageUrl, imageView, loadingImg,
				R.drawable.ic_no_image);
	}
	
	
	public final void displayImageWithPlaceholders(String imageUrl,
			ImageView imageView, int loadingImg, int failImg) {
		// Returning early leaves the view untouched, so it keeps whatever it showed before.
		if (TextUtils.isEmpty(imageUrl))
			return;
		// Anything not starting with http (which also covers https) or file is treated as a path
		// on the image host. For example, /cover/1.jpg becomes the host followed by /cover/1.jpg.
		if (!imageUrl.startsWith("http") && !imageUrl.startsWith("file")) {
			imageUrl = "http://b.mangaportal.example" + imageUrl;
		}
		imageLoader.displayImage(imageUrl, imageView,
				buildOptions(loadingImg, failImg));
	}
	
	
	public final void displayImageWithListener(String imageUrl,
			ImageView imageView, int loadingImg, int failImg, ImageLoadingListener listener) {
		if (TextUtils.isEmpty(imageUrl))
			return;
		if (!imageUrl.startsWith("http") && !imageUrl.startsWith("file")) {
			imageUrl = "http://b.mangaportal.example" + imageUrl;
		}
		// Uses the same options as buildOptions except ImageScaleType.EXACTLY, which only scales
		// down; the listener receives the load callbacks.
		imageLoader.displayImage(imageUrl, imageView,
				new DisplayImageOptions.Builder()
										.showImageForEmptyUri(R.drawable.ic_empty)
										.showImageOnFail(failImg)
										.showImageOnLoading(loadingImg)
										.resetViewBeforeLoading(false)
										.cacheOnDisk(true)
										.cacheInMemory(true)
										.imageScaleType(ImageScaleType.EXACTLY)
										.bitmapConfig(Bitmap.Config.RGB_565)
										.displayer(new FadeInBitmapDisplayer(300))
										.build(),
				listener);
	}
	
	
	public final void displayImageAsIs(String imageUrl, ImageView imageView,
			int loadingImg, int failImg) {
		if (TextUtils.isEmpty(imageUrl))
			return;
		// The URL goes to the loader unchanged, so it must already be a full URI.
		imageLoader.displayImage(imageUrl, imageView,
				buildOptions(loadingImg, failImg));
	}
	
	/**
	 * There is no empty check here: a null or empty URL makes the loader show the avatar drawable,
	 * which is also used while loading and on failure.
	 */
	public final void displayAvatar(String imageUrl, ImageView imageView) {
		DisplayImageOptions opt = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.avatar)
			.showImageOnFail(R.drawable.avatar)
			.showImageOnLoading(R.drawable.avatar)
			.resetViewBeforeLoading(false)
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader.displayImage(imageUrl, imageView, opt);
	}
	
	public final void displayImageWithProgress(String imageUrl,
			ImageView imageView, ProgressBar progressBar) {
		if (TextUtils.isEmpty(imageUrl))
			return;
		if (!imageUrl.startsWith("http") && !imageUrl.startsWith("file")) {
			imageUrl = "http://b.mangaportal.example" + imageUrl;
		}
		// The loading placeholder is a color resource, so the view shows a plain background while
		// ProgressImageListener shows the progress bar.
		DisplayImageOptions opt = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_no_image)
			.showImageOnLoading(R.color.background)
			.resetViewBeforeLoading(false)
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300)).build();
		try {
			imageLoader.displayImage(imageUrl, imageView, opt, new ProgressImageListener(this, progressBar));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the stream in 2 KB chunks until read returns -1. On IOException the bytes read so far
	 * are returned. The caller's stream is left open.
	 */
	public static byte[] readBytes(InputStream inputStream) {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int len;
		try {
			while ((len = inputStream.read(buffer)) != -1)
				byteBuffer.write(buffer, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] bytes = byteBuffer.toByteArray();
		try {
			byteBuffer.close();
		} catch (IOException e) {
		}
		return bytes;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScaledHeight(Context context, int oriWidth,
			int oriHeight) {
		// Returns the height that keeps the aspect ratio at full screen width, plus one; a zero in
		// either dimension returns 0 and avoids dividing by zero. For example, screen width 1080
		// and a 500x750 image give 1080*750/500+1 = 1621.
		return (oriWidth == 0 || oriHeight == 0) ? 0 : getScreenWidth(context)
				* oriHeight / oriWidth + 1;
	}

	public static boolean isValidImage(String imgPath) {
		try {
			BitmapFactory.Options opt = decodeBounds(imgPath);
			int outHeight = opt.outHeight;
			int outWidth = opt.outWidth;
			// Requires a non-zero size, an area of at least 10 pixels and a height of at most
			// 2048. For example, 800x1200 passes and 600x3000 fails on height. An exception counts
			// as valid.
			return outHeight != 0 && outWidth != 0 && outWidth * outHeight >= 10 && outHeight <= 2048;
		} catch (Exception e) {
			return true;
		}
	}

	public static BitmapFactory.Options decodeBounds(String imgPath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, opt);
		return opt;
	}

	public static Bitmap decodeBitmap(byte[] data) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
	}

	public static Bitmap decodeBitmapFile(String imgPath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(imgPath, opt);
	}

	public static boolean isOversized(int width, int height) {
		final int MAX_SIZE = 2 * 1024 * 1024; // 2M
		// The limit is 2,097,152 pixels and the check is strictly greater, so 2048x1024 sits
		// exactly at the limit and is not oversized.
		return width * height > MAX_SIZE;
	}

	public static String saveBitmap(Bitmap bitmap, File dest) {
		String path = null;
		BufferedOutputStream outStream = null;
		try {
			outStream = new BufferedOutputStream(new FileOutputStream(dest));
			// Compresses as JPEG at quality 80. The path is set only after flush, so null means an
			// exception occurred.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
			outStream.flush();
			path = dest.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		}
		return path;
	}

}
