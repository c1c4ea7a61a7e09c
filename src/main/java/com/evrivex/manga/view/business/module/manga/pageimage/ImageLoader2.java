/*
 * Downloads page images on a fixed thread pool and saves them as JPEG files in a folder under the
 * app's stored directory. loadImages submits one DownloadTask per URL and keeps its Future and the
 * task, so cancelLoading can set the tasks' cancel flags and interrupt the futures. Each task
 * skips URLs already present in the caller's savedPaths map or pendingUrls list, marks its URL as
 * pending, downloads and decodes the bytes, writes the bitmap at quality 80 and records the file
 * path in savedPaths. The map and list passed to one loadImages call are shared by all tasks of
 * that call.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.LanguageHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ImageLoader2 {
	private static ImageLoader2 instance;

	private static final Object lock = new Object();

	/**
	 * Keyed by URL, so a URL listed twice keeps only the last submitted Future.
	 */
	private Map<String, Future> futures = new HashMap<String, Future>();

	/**
	 * Holds every task submitted since the last cancelLoading, whichever call added it.
	 */
	private List<DownloadTask> tasks = new ArrayList<DownloadTask>();

	/** 手机中运行的最大内存 */
	final int maxMemoryMb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);

	/**
	 * Pool size follows the heap limit: a 192 MB limit gives 3 threads, a 512 MB limit gives 5.
	 */
	private ExecutorService executor = Executors
			.newFixedThreadPool(maxMemoryMb < 256 ? 3 : 5);

	private ImageLoader2() {

	}

	/**
	 * Creates the instance on the first call; later calls return the stored one.
	 */
	public static ImageLoader2 getInstance() {
		if (instance == null) {
			synchronized (lock) {
				ImageLoader2 store = new ImageLoader2();
				instance = store;
			}
		}

		return instance;
	}

	/**
	 * @param imageUrls
	 *            图片URLs
	 * @param imagesPath
	 *            保存下载图片的路径
	 * @param folder
	 *            文件夹名称
	 * @param pendingUrls
	 *            正在下载的url列表
	 */
	public void loadImages(List<String> imageUrls,
			Map<String, String> imagesPath, Context contxt, String folder,
			List<String> pendingUrls, Map<String, String> pagesNames) {
		// The position i becomes the task's index, which names the file when pagesNames has no
		// entry for the URL.
		for (int i = 0; i < imageUrls.size(); i++) {
			String url = imageUrls.get(i);
			DownloadTask task = new DownloadTask(url, imagesPath, contxt,
					folder, pendingUrls, i, pagesNames.get(url));
			Future future = executor.submit(task);

			futures.put(imageUrls.get(i), future);
			tasks.add(task);
		}
	}

	/**
	 * Only run as a Runnable through the executor; cancellation works by checking the cancelled
	 * flag between steps, plus interruption from Future.cancel.
	 */
	final class DownloadTask extends Thread {

		private boolean cancelled = false;

		private boolean succeeded = true;

		/**
		 * Set false when a download error happens while no network is connected, which keeps a
		 * failed URL in pendingUrls.
		 */
		private boolean connected = true;

		// 图片网络地址
		private String url = null;

		// 保存的地址
		private String folder = null;

		private int index = 0;

		// 正在下载的url列表
		private List<String> pendingUrls = null;

		// 保存下载图片的路径
		private Map<String, String> savedPaths = null;

		private Context context = null;

		private String fileName;

		public DownloadTask(String url, Map<String, String> savedPaths,
				Context context, String imagesFolder,
				List<String> pendingUrlList, int index, String fileName) {
			this.url = url;
			this.savedPaths = savedPaths;
			this.context = context;
			this.folder = imagesFolder;
			this.pendingUrls = pendingUrlList;
			this.index = index;
			this.fileName = fileName;
		}

		public void cancel() {
			this.cancelled = true;
		}

		@Override
		public void run() {
			if (!this.cancelled) {
				if (this.url == null || "".equals(this.url))
					return;

				// A URL already saved, or pending in another task, ends this task at once, so one
				// URL is not fetched by two tasks sharing the same list.
				if (!this.isSaved(this.url)) {
					if (!this.pendingUrls.contains(this.url)) {
						this.pendingUrls.add(this.url);
					} else
						return;
				} else
					return;

				String fileName = null;

				if (this.fileName == null || "".equals(this.fileName)) {

					// Fallback name is the index padded to four digits: index 7 gives "0007.jpg",
					// index 12345 gives "12345.jpg".
					DecimalFormat format = new DecimalFormat("#0000");

					fileName = format.format(index) + ".jpg";
				} else {
					fileName = this.fileName;
				}

				if (!this.cancelled) {
					if (!this.isSaved(this.url)) {
						byte[] contents = this.downloadBytes(this.url);

						if (contents != null) {
							Bitmap imageValue = null;

							imageValue = ImageHelper.decodeBitmap(contents);

							// 如果是取消，或者已经保存则退出
							if (this.cancelled || this.isSaved(this.url)) {
								// 释放资源
								imageValue.recycle();
								return;
							}

							String foldValue = this.folder;
							// 文件夹
							File myfolder = new File(BaseApplication
									.getInstance().getStoredValue(), foldValue);
							if (!myfolder.exists())
								myfolder.mkdirs();
							File file = new File(myfolder, fileName);

							String filePath = file.getPath();

							BufferedOutputStream bufferedOutputStream = null;
							try {
								// 如果是取消则退出
								if (this.cancelled)
									return;
								bufferedOutputStream = new BufferedOutputStream(
										new java.io.FileOutputStream(file));

								if (imageValue != null) {
									int size = imageValue.getHeight()
											* imageValue.getWidth();

									// Images under 50 pixels, such as 7 by 7 giving 49, count as
									// failures and no path is recorded.
									if (size < 50) {
										this.succeeded = false;
									} else {
										imageValue
												.compress(
														Bitmap.CompressFormat.JPEG,
														80,
														bufferedOutputStream);
										bufferedOutputStream.flush();

										this.succeeded = true;

										if (this.succeeded) {
											if (filePath != null
													&& !""
															.equals(filePath))
												this.savedPaths
														.put(this.url,
																filePath);
										}
									}
								} else {
									this.succeeded = false;
								}

							} catch (Exception exp) {
								this.succeeded = false;
							} finally {
								if (bufferedOutputStream != null) {
									try {
										bufferedOutputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

								if (imageValue != null)
									imageValue.recycle();
							}

						} else {
							this.succeeded = false;
						}

						// After a failure with the network up and no cancel, the URL leaves
						// pendingUrls so a later loadImages call is not blocked by it.
						if (!this.succeeded && this.connected) {
							if (!this.cancelled)
								this.pendingUrls.remove(this.url);
						}
					}
				}
			}
		}

		/**
		 * True only when savedPaths maps the URL to a non-empty path.
		 */
		private boolean isSaved(String url) {
			boolean result = false;

			String value = savedPaths.get(url);

			if (value != null && !"".equals(value))
				result = true;

			return result;
		}

		private byte[] downloadBytes(String url) {
			// 如果是取消则退出
			if (this.cancelled)
				return null;

			HttpURLConnection connection = null;

			InputStream e = null;

			try {
				URL url1 = new URL(url);
				connection = (HttpURLConnection) url1.openConnection();
				LanguageHelper.addHeaders(this.context, connection);

				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setRequestMethod("GET");

				// 如果是取消则退出
				if (this.cancelled)
					return null;

				connection.connect();

				int respondeCode = connection.getResponseCode();

				if (respondeCode == HttpURLConnection.HTTP_OK) {
					e = connection.getInputStream();

					// getContentLength returns -1 when the length is unknown, so such responses
					// fall under the 50-byte check and yield null.
					int size = connection.getContentLength();

					if (size < 50) {
						this.succeeded = false;
						return null;
					}

					return this.readStream(e, size);
				}

				return null;
			} catch (Exception e1) {
				// Any failure lands here; connected then records whether some network is up, which
				// decides in run whether the URL leaves pendingUrls.
				this.connected = isNetworkConnected(this.context);
			} finally {
				if (e != null) {
					try {
						e.close();
					} catch (IOException e2) {
					}
				}

				if (connection != null) {
					connection.disconnect();
				}
			}

			return null;
		}

		// 这是一个耗时操作，请勿在主线程调用
		private byte[] readStream(InputStream inStream, int fileSize) {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024 * 2];
			int len = -1;
			int length = 0;

			try {
				// With fileSize 5000, after two full reads length is 4096, so the buffer shrinks
				// to the remaining 904 bytes for the last read.
				while ((len = inStream.read(buffer)) != -1) {
					// 如果是取消则退出
					if (this.cancelled)
						return null;

					length += len;

					outStream.write(buffer, 0, len);

					// 剩余字节不足一个缓冲区时缩小缓冲区
					if ((fileSize - length) < (1024 * 2) && fileSize > length)
						buffer = new byte[fileSize - length];
				}

				byte[] data = outStream.toByteArray();
				outStream.close();

				return data;
			} catch (IOException e) {

			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (IOException e) {
					}
				}
			}
			return null;
		}

		/**
		 * True when any network reported by the ConnectivityManager is in the CONNECTED state.
		 */
		private static boolean isNetworkConnected(Context context) {
			boolean result = false;

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager != null) {
				NetworkInfo[] nwInfo = connectivityManager
						.getAllNetworkInfo();

				if (nwInfo != null) {
					for (int i = 0; i < nwInfo.length; i++) {
						if (nwInfo[i].getState() == NetworkInfo.State.CONNECTED) {
							result = true;
							break;
						}
					}
				}

			}
			return result;
		}
	}

	/**
	 * 取消加载，这个方法一调用被取消的图片就会停止下载了
	 */
	public void cancelLoading(List<String> imageUrls) {
		// Every tracked task is flagged, not only those for the given URLs; only futures of the
		// listed URLs are interrupted, then both collections are cleared and files already saved
		// stay.
		if (imageUrls != null) {
			if (this.tasks != null) {
				for (DownloadTask task : this.tasks) {
					if (task != null)
						task.cancel();
				}

				this.tasks.clear();
			}

			for (int i = 0; i < imageUrls.size(); ++i) {
				Future future = futures.get(imageUrls.get(i));

				if (future != null) {
					future.cancel(true);
				}
			}

			futures.clear();

			System.gc();
		}
	}
}
