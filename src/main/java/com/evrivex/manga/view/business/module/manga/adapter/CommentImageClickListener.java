/*
 * Handles the small reply icon by passing handleEvent(1, position) to the adapter's EventHandler,
 * which must be set through setListener before any tap.
 */
package com.evrivex.manga.view.business.module.manga.adapter;

import android.view.View;

/**
 *  回复小图标点击事件
 *
 */
final class CommentImageClickListener implements android.view.View.OnClickListener {
	final CommentListAdapter outer;
	private final int position;
	
	CommentImageClickListener(CommentListAdapter commentListAdapter,int positon) {
		this.outer = commentListAdapter;
		this.position = positon;
	}

	@Override
	public void onClick(View v) {
		
		outer.listener.handleEvent(1,position);
	}

}
