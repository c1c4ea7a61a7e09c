/*
 * Keeps per-chapter download state as serialized files and starts the queue. startQueue picks
 * chapters from the chapter table and sorts them with ChapterComparator. It then starts a request
 * through retryDownload for each chapter lacking a saved page list and hands the list to a
 * DownloadQueueThread. ChapterDownloadHandler writes either the page list or a "_failed" record
 * through saveDownloadInfo, and the thread reads them with loadMangaContent and loadFailedInfo.
 * Files live under ComicShelf/download/resource/name/downloadInfo at the root given by
 * ChapterContentLoader, falling back to an encoded book name when the plain one cannot be used.
 */
package com.evrivex.manga.view.business.module.downloadqueue.store;

import android.content.Context;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.worker.DownloadQueueThread;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * download queue helper class
 */
public final class DownloadQueueHelper {
	

	/**
	 * start download queue
	 */
	public static void startQueue(final Context context, final String bookId, final String action, final MangaDatabaseHelper dbHelper,final String type) {
		final LiteHttpClient httpClient = LiteHttpClient.a(context);
		final HttpAsyncExcutor excutor = new HttpAsyncExcutor();
		List<AddedToDownloadTO> chapterTOList = null;
		final DownloadChapterDao downloadChapterDao = new DownloadChapterDao(dbHelper);
		// action selects the chapter set and must match one of the three strings below, otherwise
		// chapterTOList stays null. Here every waiting, downloading or timed-out row is reset to
		// "0" before all of them are reloaded.
		if ("first_check_in".equals(action)) {//first connect ,then need all uncompleted
			downloadChapterDao.execSql(
					"update DownloadChapter set status=? where status=? or status=? or status=?",
					new Object[] {"0",
					"0",
					"1",
					"2"});

			chapterTOList = downloadChapterDao.findByStatuses("1", "2", "0");
		} else if ("first_download".equals(action)) {// waiting chapters of one book
			chapterTOList = downloadChapterDao.findByBookStatusType(bookId, 
					"0",
							type);
		} else if ("net_work_from"
				.equals(action)) {// network is back, resume downloading and waiting chapters
			chapterTOList = downloadChapterDao.findByStatusType(
					"1",
					"0");
		}
		try{
			 // Orders by book id joined with chapter number, e.g. book 12 chapter 3 sorts as
			 // 123.0, falling back to string order when that text is not numeric; a sort failure
			 // is ignored.
			 Collections.sort(chapterTOList, new ChapterComparator());
		}catch(Exception e){
		}
		// request content for chapters that have none saved yet
		for (int i = 0; i < chapterTOList.size(); i++) {
			AddedToDownloadTO data = chapterTOList.get(i);
			// Status "2" chapters get no request here; DownloadQueueThread still polls them and
			// retries only when a "_failed" record exists.
			if (data.getStatus().equals("2")) {
				continue;
			}
			List<String> url_list = loadMangaContent(data.getResource(),
					data.getBookName(), data.getChapterID(),
					data.getRootDir());
			if (url_list == null||url_list.size()<=0) {
				retryDownload(httpClient, excutor, data);
			}
		}
		DownloadQueueThread queueThread = new DownloadQueueThread(
				chapterTOList, context, downloadChapterDao);
		queueThread.start();
	}

	/**
	 * retry download
	 */
	public static void retryDownload(LiteHttpClient httpClient,
			HttpAsyncExcutor excutor, AddedToDownloadTO data) {
		String rootDir = data.getRootDir();
		// Name of the failure record; its old file is deleted first so a failure from an earlier
		// attempt is not read as the result of this request.
		String chapterId = data.getChapterID()+"_failed";
		DownloadQueueHelper.deleteDownloadInfo(data.getResource(),
				data.getBookName(), chapterId, rootDir);
		// The handler receives the chapter, root dir and failure name so either outcome is written
		// back as a file.
		excutor.a(httpClient, new Request(data.getDownloadUrl()),
				new ChapterDownloadHandler(data, rootDir, chapterId));
	}

	/**
	 * save download info
	 */
	public static void saveDownloadInfo(String resource, String name,
			String chapter, Object obj, String rootDir) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		boolean flag = true;
		// Tries the plain book name first; if mkdirs fails, the folder is retried with
		// FileUtil.encodeName(name). flag stays true when the folder already exists.
		String rootPath = ChapterContentLoader.getRootPath(rootDir);
		String directory = "ComicShelf/download/"
				+ resource + "/" + name + "/downloadInfo";
		File file = new File(rootPath, directory);
		if (!file.exists()) {
			flag = file.mkdirs();
		}
		if (!flag) {
			directory = "ComicShelf/download/"
					+ resource + "/" + FileUtil.encodeName(name)
					+ "/downloadInfo";
			file = new File(rootPath, directory);
			if (!file.exists()) {
				flag = file.mkdirs();
			} else {
				flag = true;
			}
		}

		if (flag) {
			// The object is written with Java serialization into chapter + ".txt"; write errors
			// are dropped without reporting.
			file = new File(file, chapter + ".txt");
			try {
				fos = new FileOutputStream(file);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(obj);
			} catch (FileNotFoundException e) {
				// do nothing
			} catch (IOException e) {
				// do nothing
			} finally {
				try {
					if (oos != null)
						oos.close();
				} catch (IOException e) {
				}
				try {
					if (fos != null)
						fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * load failed info
	 */
	public static AddedToDownloadTO loadFailedInfo(String resource,
			String name, String chapter, String rootDir) {
		AddedToDownloadTO failedInfo = null;

		// Reads the record saved under the chapter id plus "_failed", or null when none exists.
		failedInfo = (AddedToDownloadTO) readDownloadInfo(resource, name, chapter + "_failed", rootDir);
		return failedInfo;
	}

	/**
	 * load mangacontent
	 */
	@SuppressWarnings("unchecked")
	public static List<String> loadMangaContent(String resource, String name,
			String chapterID, String rootDir) {
		List<String> list = null;

		// Null when no file exists or it cannot be read.
		list = (ArrayList<String>) readDownloadInfo(resource, name, chapterID, rootDir);
		
		return list;
	}


	private static Object readDownloadInfo(String resource, String name,
			String chapter, String rootDir) {
		Object obj = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		String rootPath = ChapterContentLoader.getRootPath(rootDir);
		// Looks up the plain-name path, then the encoded-name path, matching the two folders
		// saveDownloadInfo may use; null when neither file exists or reading fails.
		String directory = rootPath + "//ComicShelf/download/"+ resource + "/" + name + "/downloadInfo/" + chapter + ".txt";
		File file = new File(directory);
		if (!file.exists()) {
			directory = rootPath + "//ComicShelf/download/"+ resource+ "/" + FileUtil.encodeName(name)+ "/downloadInfo/" + chapter + ".txt";
			file = new File(directory);
			if (!file.exists()) {
				return null;
			}
		}
		try {
			fis = new FileInputStream(directory);
			ois = new ObjectInputStream(fis);
			obj = ois.readObject();
		} catch (FileNotFoundException e) {
			obj = null;
		} catch (IOException e) {
			obj = null;
		} catch (ClassNotFoundException e) {
			obj = null;
		} finally {
			try {
				if (ois != null)
					ois.close();
			} catch (IOException e) {
			}
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}
		return obj;
	}

	/**
	 * delete info
	 */
	public static void deleteDownloadInfo(String resource, String name,
			String chapterid, String rootDir) {
		String rootPath = ChapterContentLoader.getRootPath(rootDir);
		String directory = rootPath + "//ComicShelf/download/"+ resource + "/" + name+ "/downloadInfo/" + chapterid + ".txt";
		File file = new File(directory);
		if (file.exists()) {
			file.delete();
		}
		// Both variants are deleted because the record may sit under either folder name.
		String directory2 = rootPath + "//ComicShelf/download/"+ resource + "/" + FileUtil.encodeName(name)+ "/downloadInfo/" + chapterid + ".txt";
		File file2 = new File(directory2);
		if (file2.exists()) {
			file2.delete();
		}
	
	}
}
