/*
 * On long press of a reply's content, opens a cancelable CommentActionDialog built from that row's
 * reply text, its detail id turned into a string, the email, and the fixed tag "CER".
 */
package com.evrivex.manga.view.business.module.comment.adapter;

import android.view.View;

import com.evrivex.manga.view.business.util.CommentActionDialog;

/**
  * 评论内容长按监听类
  */
final class ContentLongClickListener implements View.OnLongClickListener {
	private final int position;
	final ReplyAdapter adapter;

	ContentLongClickListener(ReplyAdapter adapter, int pos) {
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public final boolean onLongClick(View v) {
		CommentActionDialog actionDialog = new CommentActionDialog(adapter.context,
				adapter.comments.get(position).getReplyDetail(),
				"" + adapter.comments.get(position).getCommentDetailId(), adapter.comments.get(position).getEmail(),
				"CER");
		actionDialog.show();

		actionDialog.setCancelable(true);

		// Returning false leaves the long press unconsumed, so Android may also run the view's
		// click listener afterwards.
		return false;
	}
}
