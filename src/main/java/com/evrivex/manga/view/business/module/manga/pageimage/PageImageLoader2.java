/*
 * Starts an asynchronous bitmap request for one chapter page and, through PageLoadHandler, saves
 * the result as a JPEG and shows it in a CartoonPagerAdapter view holder. The loader holds the
 * shared URL list, saved-path and file-name maps and the page index, which the handler reads when
 * the response arrives; startLoad is the entry point and returns true.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.parser.BitmapParser;
import com.litesuits.http.request.Request;
import com.evrivex.manga.view.business.module.manga.activity.cartoonpicture.CartoonPagerAdapter;
import com.evrivex.manga.view.business.util.LanguageHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public final class PageImageLoader2 {
	private HttpAsyncExcutor asyncExecutor;

	Context context;

	private LiteHttpClient httpClient;

	CartoonPagerAdapter.ViewHolder viewHolder;

	int pageIndex;

	Map<String, String> savedPaths;

	String saveDir;

	List<String> urls;

	String url;

	Map<String, String> fileNames;

	public PageImageLoader2(Context context, CartoonPagerAdapter.ViewHolder viewHolder, int pageIndex, Map<String, String> savedPaths, String saveDir,
			List<String> urls, Map<String, String> fileNames) {
		this.context = context;
		this.viewHolder = viewHolder;
		this.pageIndex = pageIndex;
		this.savedPaths = savedPaths;
		this.saveDir = saveDir;
		this.urls = urls;
		// The page URL is fixed at construction, so pageIndex must be a valid index into urls or
		// this line throws.
		url = urls.get(pageIndex);
		this.fileNames = fileNames;

		this.httpClient = LiteHttpClient.a(this.context);
		this.asyncExecutor = new HttpAsyncExcutor();
	}

	/**
	 * Uses the name mapped to the page URL; for a null or empty name it pads the page index to
	 * four digits, so page 7 becomes 0007.jpg and page 12345 stays 12345.jpg.
	 */
	static String fileNameFor(PageImageLoader2 loader) {
		String fileName = loader.fileNames.get(loader.url);
		if (fileName == null || "".equals(fileName)) {
			DecimalFormat df = new DecimalFormat("#0000");
			fileName = df.format(loader.pageIndex) + ".jpg";
		}
		return fileName;
	}

	public final boolean startLoad() {
		Request req = new Request(this.url, new BitmapParser());

		LanguageHelper.prepareRequest(this.context, req);
		this.asyncExecutor.a(this.httpClient, req, new PageLoadHandler(this));
		return true;
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 into cacheDir, creating the directory when missing,
	 * and returns the absolute path, or null on any exception.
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

			// The bitmap is checked after the file is opened, so a null bitmap or one of at most
			// 50 pixels, such as 5 x 10, leaves an empty file at that path while null is returned.
			if (bitmap == null || bitmap.getHeight() * bitmap.getWidth() <= 50)
				throw new Exception("Error File:" + path);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
			outputStream.flush();
			return path;
		} catch (Exception e) {
			return null;
		} finally {
			// The stream is closed on every path, and a close failure is ignored so it cannot
			// replace the returned value.
			if (null != outputStream)
				try {
					outputStream.close();
				} catch (IOException e1) {
					// Ignore
				}
		}
	}
}
