package com.evrivex.manga.view.business.module.community.adapter;

import android.os.Handler;
import android.os.Message;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.business.module.community.util.FileUtils;
import com.evrivex.manga.view.business.module.community.util.ImageCompressor;
import com.evrivex.manga.view.business.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the looper it was created on and applies upload-worker results to the adapter's state.
 * Message 1 reports one compressed image, and message 2 reports that the worker has finished.
 */
final class UploadHandler extends Handler {
	final WritePicturesAdapter controller;

	UploadHandler(WritePicturesAdapter adapter) {
		controller = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List<String> files = FileUtils.listFormatFiles();

			// Each processed source path is removed from the shared selection while the cursor
			// steps back one, so the worker's index stays in step with the shrinking list. Both
			// change under the selection's lock, which the worker also holds to move the cursor.
			String path2 = msg.getData().getString("path2");
			synchronized (ImageCompressor.selectedPaths) {
				ImageCompressor.selectedPaths.remove(path2);
				ImageCompressor.rotation--;
			}
			// Reports how many formatted files exist so far, not how many were processed in this
			// pass.
			controller.listener.handleEvent(1001, files.size());
			break;
		case 2:
			List<String> files2 = FileUtils.listFormatFiles();
			List<TopicState> _pictures = new ArrayList<TopicState>();
			for (int i = 0; i < files2.size(); i++) {
				TopicState st = new TopicState();
				st.setName(files2.get(i).toString());
				st.setSelected(false);
				st.setEnabled(false);
				// A file keeps its selected and enabled state if its path contains the name of any
				// existing picture. If several match, the last match wins.
				for (int j = 0; j < controller.pictures.size(); j++) {
					if (files2.get(i).contains(
							controller.pictures.get(j).getName())) {
						st.setSelected(true);
						st.setEnabled(controller.pictures.get(j).isEnabled());
					}
				}
				_pictures.add(st);
			}
			controller.setPictures(_pictures);
			controller.notifyDataSetChanged();
			controller.listener.handleEvent(1005, files2.size());
			// The worker sets position to 1 when any compression returned "no". The toast shows
			// once, and resetting the flag prevents it from repeating.
			if (controller.position == 1) {
				ToastUtils.showLongToastRes(controller.context, R.string.upload_imagelarger);
				controller.position = 0;
			}
			break;
		}
		super.handleMessage(msg);
	}
}
