/*
 * Forwards a tap on a reply's time text to the adapter's EventHandler as event 10001, the same
 * code a content tap sends, with the row position.
 */
package com.evrivex.manga.view.business.module.comment.adapter;

import android.view.View;

/**
 * 处理点击时间事件
 */
final class TimeClickListener implements View.OnClickListener {
	private final int position;
	final ReplyAdapter adapter;

	TimeClickListener(ReplyAdapter adapter, int pos) {
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public final void onClick(View v) {
		adapter.listener.handleEvent(10001, position);
	}
}
