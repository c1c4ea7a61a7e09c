/*
 * Sends a tap on a comment's reply count to the adapter's EventHandler as handleEvent(1,
 * position), the same event as the reply icon and the content.
 */
package com.evrivex.manga.view.business.module.manga.adapter;

import android.view.View;

/**
 *  回复数量点击事件
 *
 */
final class ReplyCountClickListener implements android.view.View.OnClickListener {
	final CommentListAdapter outer;
	private final int position;
	
	ReplyCountClickListener(CommentListAdapter commentListAdapter,int positon) {
		this.outer = commentListAdapter;
		this.position = positon;
	}

	@Override
	public void onClick(View v) {
		outer.listener.handleEvent(1,position);
	}

}
