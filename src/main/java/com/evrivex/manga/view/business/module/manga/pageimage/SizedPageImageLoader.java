/*
 * Loads one page image for a CartoonPictureAdapter view holder as the pager loader does, but also
 * records each page's scaled display height in a shared map. startLoad queues an asynchronous
 * bitmap request whose SizedPageLoadHandler saves the image as JPEG under saveDir, fills the
 * saved-path and size maps, and updates the holder's views.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.parser.BitmapParser;
import com.litesuits.http.request.Request;
import com.evrivex.manga.view.business.module.manga.activity.cartoonpicture.CartoonPictureAdapter;
import com.evrivex.manga.view.business.util.LanguageHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public final class SizedPageImageLoader {
	private HttpAsyncExcutor asyncExecutor;

	Context context;

	private LiteHttpClient httpClient;

	CartoonPictureAdapter.ViewHolder viewHolder;

	int pageIndex;

	Map<String, String> savedPaths;

	String saveDir;

	List<String> urls;

	String url;

	/**
	 * Shared map from page URL to scaled display height; it may be null, in which case heights are
	 * not recorded.
	 */
	Map<String, Integer> sizes;

	Map<String, String> fileNames;

	public SizedPageImageLoader(Context context, CartoonPictureAdapter.ViewHolder viewHolder, int pageIndex, Map<String, String> savedPaths, String saveDir,
			List<String> urls, Map<String, Integer> sizes, Map<String, String> fileNames) {
		this.context = context;
		this.viewHolder = viewHolder;
		this.pageIndex = pageIndex;
		this.savedPaths = savedPaths;
		this.saveDir = saveDir;
		this.urls = urls;
		// The URL is fixed here, so pageIndex must index into urls or construction throws.
		this.url = urls.get(pageIndex);
		this.sizes = sizes;
		this.fileNames = fileNames;

		this.httpClient = LiteHttpClient.a(this.context);
		this.asyncExecutor = new HttpAsyncExcutor();
	}

	/**
	 * Mapped name first; otherwise the page index padded to four digits plus .jpg, so 42 gives
	 * 0042.jpg.
	 */
	static String fileNameFor(SizedPageImageLoader loader) {
		String fileName = loader.fileNames.get(loader.url);
		if (fileName == null || "".equals(fileName)) {
			DecimalFormat df = new DecimalFormat("#0000");
			fileName = df.format(loader.pageIndex) + ".jpg";
		}
		return fileName;
	}

	/**
	 * The null check lets callers pass no size map; a later height for the same URL replaces the
	 * earlier one.
	 */
	static void putSize(SizedPageImageLoader loader, String url, Integer height) {
		if (loader.sizes != null) {
			loader.sizes.put(url, height);
		}
	}

	public final boolean startLoad() {
		Request req = new Request(this.url, new BitmapParser());

		LanguageHelper.prepareRequest(this.context, req);
		this.asyncExecutor.a(this.httpClient, req, new SizedPageLoadHandler(this));
		return true;
	}

	/**
	 * Opens the target file before checking the bitmap, so a null or tiny bitmap (50 pixels or
	 * fewer, such as 7 x 7 = 49) leaves a truncated file and returns null; otherwise the JPEG at
	 * quality 80 is flushed and its absolute path returned.
	 */
	static String saveBitmap(Bitmap bitmap, String cacheDir, String cacheFile) {
		File dirFile = new File(cacheDir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File file = new File(dirFile, cacheFile);
		String path = file.getAbsolutePath();

		BufferedOutputStream outputStream = null;
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(file));

			if (bitmap == null || bitmap.getHeight() * bitmap.getWidth() <= 50)
				throw new Exception("Error File:" + path);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
			outputStream.flush();
			return path;
		} catch (Exception e) {
			return null;
		} finally {
			// Closing runs on every path, and a close failure is ignored so the returned path or
			// null stands.
			if (null != outputStream)
				try {
					outputStream.close();
				} catch (IOException e1) {
					// Ignore
				}
		}
	}
}
