/*
 * Forwards a tap on a reply row's avatar to the adapter's EventHandler as event 10002, with the
 * row position captured at construction.
 */
package com.evrivex.manga.view.business.module.comment.adapter;

import android.view.View;

/**
 * 处理点击头像事件
 */
final class AvatarClickListener implements View.OnClickListener {
	private final int position;
	final ReplyAdapter adapter;

	AvatarClickListener(ReplyAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
	public final void onClick(View v) {
		adapter.listener.handleEvent(10002, position);
	}
}
