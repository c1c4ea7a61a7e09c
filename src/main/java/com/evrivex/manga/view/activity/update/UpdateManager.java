package com.evrivex.manga.view.activity.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds the shared state of one update. The fetcher, downloader, handler and click listener all
 * read and write these package fields.
 */
public final class UpdateManager {
	/* current context. */
	Context context;
	
	/* content text showed in dialog. */
	String contentText;
	String downloadUrl;
	
	/* progress bar. */
	ProgressBar progressBar;
	
	/* percent text in dialog. */
	TextView percentText;
	
	Dialog alertDialog;
	
	Dialog downloadDialog;
	/**
	 * This holds the size fetch thread first, then the download thread.
	 */
	Thread downloadThread;
	
	/* percent of downloading. */
	int progress;
	
	/* file size. */
	String fileSize;
	
	/* is canceled by user. */
	boolean cancelled = false;
	
	/* path of apk on sdcard*/
	String apkPath;
	
	/**
	 * UpdateManager Constructor.
     *
     * @param context
     *            context
     * @param contentText
     *            description of software update version.
     * @param downloadUrl
     *            Url to down load APK.
	 * */
	public UpdateManager(Context context, String contentText, String downloadUrl) {
		this.context = context;
		this.contentText = contentText;
		this.downloadUrl = downloadUrl;
	}
	
	/** handler of update. */
	Handler handler = new UpdateHandler(this);
	/** Listener of click. */
	View.OnClickListener clickListener = new UpdateClickListener(this);

	/* fetches the apk size in the background, then shows the update dialog. */
	public final void startFetchingSize() {
		// The network request runs off the calling thread. The handler shows the prompt once the
		// size is known.
		this.downloadThread = new Thread(this.sizeFetcher);
		this.downloadThread.start();
	}
	
	private Runnable sizeFetcher = new FileSizeFetcher(this);
		
	Runnable downloader = new ApkDownloader(this);
}
