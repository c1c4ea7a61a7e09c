package com.evrivex.manga.view.business.module.comment.activity;

import android.view.View;

import com.evrivex.manga.view.business.util.CommentActionDialog;

/**
 * A long press on the comment text opens the action dialog (copy / report) for the comment.
 */
final class CommentLongClickListener implements View.OnLongClickListener {

	final CommentDetailActivity activity;

	CommentLongClickListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		// "CE" names a book comment; its replies are reported as "CER".
		CommentActionDialog actionDialog = new CommentActionDialog(activity,
				activity.comment.getCommentDetail(),
				"" + activity.comment.getCommentDetailId(), activity.comment.getEmail(),
				"CE");
		actionDialog.show();
		// Called after show and still takes effect: back or an outside tap closes the dialog.
		actionDialog.setCancelable(true);
		// The long press is not consumed, so the view's own long-press handling still runs.
		return false;
	}
}
