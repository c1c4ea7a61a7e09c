/*
 * Bound to the whole detail layout of a comment row. A tap sends handleEvent(1, position) to the
 * adapter's listener, exactly like tapping the text or the reply views.
 */
package com.evrivex.manga.view.business.module.manga.adapter;

import android.view.View;

/**
 *  评论详情区域的点击事件，绑定到的是整个LinearLayout
 *
 */
final class CommentDetailClickListener implements android.view.View.OnClickListener {
	final CommentListAdapter outer;
	private final int position;
	
	CommentDetailClickListener(CommentListAdapter commentListAdapter,int positon) {
		this.outer = commentListAdapter;
		this.position = positon;
	}

	@Override
	public void onClick(View v) {
		outer.listener.handleEvent(1,position);
	}

}
