/*
 * Click handler that starts UserHomeActivity with the author's email as the "email" extra, but
 * only while getIsNeedOpenManga returns true; otherwise the click does nothing.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

/**
 * Opens the home page of the comment's author from the avatar or the name.
 */
final class UserHomeClickListener implements View.OnClickListener {

	final CommentDetailActivity activity;

	/**
	 * Fixed at construction, so the email used is the one from this comment, not from any later
	 * activity.comment.
	 */
	private final CommentJsonTO comment;

	UserHomeClickListener(CommentDetailActivity activity, CommentJsonTO comment) {
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	public final void onClick(View v) {
		if (activity.getIsNeedOpenManga()) {
			Intent intent = new Intent(activity, UserHomeActivity.class);
			intent.putExtra("email", comment.getEmail());
			activity.startActivity(intent);
		}
	}
}
