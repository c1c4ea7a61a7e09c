/*
 * Forwards a tap on a comment's text to the adapter's EventHandler as handleEvent(1, position),
 * the same call the reply and detail listeners make; setListener must have run first.
 */
package com.evrivex.manga.view.business.module.manga.adapter;

import android.view.View;

/**
 *  评论内容点击事件
 *
 */
final class CommentContentClickListener implements android.view.View.OnClickListener {
	final CommentListAdapter outer;
	private final int position;
	
	CommentContentClickListener(CommentListAdapter commentListAdapter,int positon) {
		this.outer = commentListAdapter;
		this.position = positon;
	}

	@Override
	public void onClick(View v) {
		outer.listener.handleEvent(1,position);
	}

}
