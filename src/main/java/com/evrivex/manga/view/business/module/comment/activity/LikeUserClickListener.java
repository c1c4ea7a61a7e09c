/*
 * Opens the home page of the liker whose avatar was tapped, passing that liker's email, when
 * activity.getIsNeedOpenManga() returns true.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;

final class LikeUserClickListener implements View.OnClickListener {
	
	final CommentDetailActivity activity;

	/**
	 * Index into likeUsers captured by showPhotos; it matches because showPhotos rebuilds every
	 * avatar whenever a liker is added.
	 */
	private final int position;

	LikeUserClickListener(CommentDetailActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (activity.getIsNeedOpenManga()) {
			CommentDetailActivity.LikeUser likeUser = activity.likeUsers
					.get(position);
			Intent intent = new Intent(activity,
					UserHomeActivity.class);
			intent.putExtra("email", likeUser.email);
			activity.startActivity(intent);
		}
	}
}
