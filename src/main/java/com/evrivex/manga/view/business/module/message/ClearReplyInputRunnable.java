/*
 * Resets the reply form after a reply is accepted. It empties the shared image-selection state and
 * the compressed-image folder, clears the picture adapter, refreshes the activity, and blanks the
 * text box and picture counters. ReplySubmitCallback posts it to the main looper because it
 * touches views.
 */
package com.evrivex.manga.view.business.module.message;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.business.module.community.util.FileUtils;
import com.evrivex.manga.view.business.module.community.util.ImageCompressor;

import java.util.ArrayList;
import java.util.List;

final class ClearReplyInputRunnable implements Runnable {
	final ReplySubmitCallback parent;
	private final InputMethodManager inputMethodManager;
	private final View view;

	ClearReplyInputRunnable(final ReplySubmitCallback parent,
			final InputMethodManager inputMethodManager,
			final View view) {
		this.parent = parent;
		this.inputMethodManager = inputMethodManager;
		this.view = view;
	}

	@Override
	public void run() {
		// ImageCompressor keeps the selection in static fields, so the selection outlives this
		// screen unless it is cleared here.
		ImageCompressor.selectedUris.clear();
		ImageCompressor.selectedPaths.clear();
		ImageCompressor.rotation = 0;
		FileUtils.clearFormatDir();
		parent.activity.replyAdapter.clearSelected();
		parent.activity.onRefresh();
		List<TopicState> list = new ArrayList<TopicState>();
		parent.activity.replyAdapter.setList(list);
		parent.activity.replyAdapter.notifyDataSetChanged();
		
		// 清空输入
		parent.activity.replyEdit2.setText("");
		// 恢复界面按钮
		parent.activity.selectImgNumber.setText("0");
		parent.activity.choosePictureLayout.setVisibility(View.GONE);
		parent.activity.choosePictureText.setText("0");
		// 关闭软键盘
		if (null != inputMethodManager) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			parent.activity.replyTextView.setVisibility(View.VISIBLE);
			parent.activity.replyLayout.setVisibility(View.GONE);
		}
	}

}
