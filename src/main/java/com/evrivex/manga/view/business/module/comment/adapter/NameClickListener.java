/*
 * Forwards a tap on a reply's user name to the adapter's EventHandler as event 10002, the same
 * code an avatar tap sends, with the row position.
 */
package com.evrivex.manga.view.business.module.comment.adapter;

import android.view.View;

/**
 * 处理点击用户名事件
 */
final class NameClickListener implements View.OnClickListener {
	private final int position;
	final ReplyAdapter adapter;

	NameClickListener(ReplyAdapter adapter, int pos) {
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public final void onClick(View v) {
		adapter.listener.handleEvent(10002, position);
	}
}
