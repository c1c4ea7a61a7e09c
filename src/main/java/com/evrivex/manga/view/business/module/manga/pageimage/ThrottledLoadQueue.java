/*
 * Batches CallbackPageDownloader tasks like TaskQueue, but limits how many it starts. After resume
 * a worker thread polls every 200 ms, and once the newest task is over a second old it tries tasks
 * newest first until maxConcurrent of them report a start, then drops the whole batch. As a
 * StateCallback it lowers that limit to one when told of low memory and sets three otherwise.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import java.util.ArrayList;
import java.util.List;

public final class ThrottledLoadQueue implements StateCallback {

	final class TrimWorker implements Runnable {
		@Override
		public final void run() {
			while (true) {
				if (paused) {
					return;
				}
				synchronized (ThrottledLoadQueue.this) {
				int p = tasks.size();
				if (p > 0) {
					try {
						long t = timestamps.get(p - 1);
						if (System.currentTimeMillis() - t > 1000) {
							if (paused) {
								return;
							}
							int q = 0;
							for (int i = p - 1; i >= 0; i--) {
								// Tasks that fail to start don't count: with limit 3 and five
								// tasks where the newest fails, the next three start and the
								// oldest is dropped unstarted.
								boolean success = tasks.get(i).tryStartDownload();
								if (success) {
									q++;
								}
								if (q >= maxConcurrent) {
									break;
								}
							}
							// Clearing discards tasks skipped by the limit; they are not retried
							// here.
							tasks.clear();
							timestamps.clear();
						}
					} catch (Exception e) {
						e.printStackTrace();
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

	/**
	 * Cap on successful starts per batch: 3 by default, 1 after onStateChanged(true).
	 */
	private int maxConcurrent = 3;

	List<CallbackPageDownloader> tasks = new ArrayList<CallbackPageDownloader>();

	List<Long> timestamps = new ArrayList<Long>();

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

	public final synchronized void addTask(CallbackPageDownloader pageLoader) {
		tasks.add(pageLoader);
		timestamps.add(System.currentTimeMillis());
	}

	@Override
	public final void onStateChanged(boolean lowMemory) {
		if (lowMemory) {
			maxConcurrent = 1;
		} else {
			maxConcurrent = 3;
		}
	}
}
