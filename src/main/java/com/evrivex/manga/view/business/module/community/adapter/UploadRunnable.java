package com.evrivex.manga.view.business.module.community.adapter;

import android.os.Bundle;
import android.os.Message;

import com.evrivex.manga.view.business.module.community.util.ImageCompressor;

import java.io.IOException;

/**
 * A background loop that compresses each selected path in order, reports each one with message 1,
 * and sends message 2 once the cursor reaches the end of the list or the list is empty.
 */
final class UploadRunnable implements Runnable {
	UploadRunnable(WritePicturesAdapter adapter) {
		controller = adapter;
	}

	final WritePicturesAdapter controller;

	public final void run() {
		while (controller.active) {
			// The loop continues while the cursor differs from the list size. The handler both
			// removes paths and decrements the cursor on the main thread, so the cursor is read
			// with its path, and moved, under the selection's lock.
			String selectpath = null;
			synchronized (ImageCompressor.selectedPaths) {
				if (ImageCompressor.rotation != ImageCompressor.selectedPaths.size() && ImageCompressor.selectedPaths.size() != 0) {
					selectpath = ImageCompressor.selectedPaths.get(ImageCompressor.rotation);
				}
			}
			if (selectpath != null) {
				try {
					String filepath = ImageCompressor.compressImage(selectpath);
					// A "no" result still advances the cursor and sends message 1. It only raises
					// the flag that the handler turns into a toast.
					if (filepath.equals("no")) {
						controller.position = 1;
					}
					synchronized (ImageCompressor.selectedPaths) {
						ImageCompressor.rotation++;
					}
					Message msg = new Message();
					msg.what = 1;
					Bundle data = new Bundle();
					data.putString("path", filepath);
					data.putString("path2", selectpath);
					msg.setData(data);
					controller.handler.sendMessage(msg);

				} catch (IOException e) {
					// On an IOException the path is reported as a "no" result, so the cursor still
					// advances.
					e.printStackTrace();
					controller.position = 1;
					synchronized (ImageCompressor.selectedPaths) {
						ImageCompressor.rotation++;
					}
					Message msg = new Message();
					msg.what = 1;
					Bundle data = new Bundle();
					data.putString("path", "no");
					data.putString("path2", selectpath);
					msg.setData(data);
					controller.handler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.what = 2;
				controller.handler.sendMessage(msg);
				break;
			}

		}
	}
}
