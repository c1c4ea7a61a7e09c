/*
 * Forwards a tap on a reply's content text to the adapter's EventHandler as event 10001, the same
 * code a time tap sends, with the row position.
 */
package com.evrivex.manga.view.business.module.comment.adapter;

import android.view.View;

/**
 * 处理点击内容事件
 */
final class ContentClickListener implements View.OnClickListener {
	private final int position;
	final ReplyAdapter adapter;

	ContentClickListener(ReplyAdapter adapter, int pos) {
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public final void onClick(View v) {
		adapter.listener.handleEvent(10001, position);
	}
}
