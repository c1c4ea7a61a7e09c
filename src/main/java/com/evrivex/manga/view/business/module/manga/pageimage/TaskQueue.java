/*
 * Batches PageDownloader tasks: addTask records each task with its time, and after resume a
 * background thread checks every 200 ms whether the newest task is more than a second old. Once it
 * is, every queued task is started, newest first, and both lists are cleared; pause stops the
 * worker at its next check.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import java.util.ArrayList;
import java.util.List;

public final class TaskQueue {

	final class TrimWorker implements Runnable {
		@Override
		public final void run() {
			while (true) {
				if (paused) {
					return;
				}
				synchronized (TaskQueue.this) {
					int p = tasks.size();
					if (p > 0) {
						try {
							// Only the last timestamp matters, so each new add delays the whole
							// batch by another second.
							long t = timestamps.get(p - 1);
							if (System.currentTimeMillis() - t > 1000) {
								if (paused) {
									return;
								}
								for (int i = p - 1; i >= 0; i--) {
									tasks.get(i).startDownload();
								}
								tasks.clear();
								timestamps.clear();
							}
						} catch (Exception e) {
							// An exception from starting a task ends the worker and leaves the
							// queue as it was until resume starts a new one.
							return;
						}
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	List<PageDownloader> tasks = new ArrayList<PageDownloader>();

	List<Long> timestamps = new ArrayList<Long>();

	/**
	 * Starts true, so nothing runs before resume; each resume starts a new thread, so two calls
	 * without pause run two workers.
	 */
	private boolean paused = true;

	public final void pause() {
		paused = true;
	}

	public final void resume() {
		paused = false;
		Runnable worker = new TrimWorker();
		Thread workerThread = new Thread(worker);
		workerThread.start();
	}

	public final synchronized void addTask(PageDownloader pageLoader) {
		tasks.add(pageLoader);
		timestamps.add(System.currentTimeMillis());
	}

}
