/*
 * Opens the comment screen for a user when one of the comment rows on the home page is tapped. The
 * email, the name and the self flag are copied from the home activity, and the entry's type picks
 * the starting tab.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.usertools.common.to.UserHomeJsonTO;

final class UserHomeCommentClickListener implements View.OnClickListener {
	final UserHomeDataCallback parent;
	private final UserHomeJsonTO comment;

	UserHomeCommentClickListener(UserHomeDataCallback paramUserHomeDataCallback, UserHomeJsonTO paramUserHomeJsonTO) {
		this.parent = paramUserHomeDataCallback;
		this.comment = paramUserHomeJsonTO;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(parent.activity, UserHomeCommentActivity.class);
		i.putExtra("email", parent.activity.userEmail);
		i.putExtra("name", parent.activity.userName);
		i.putExtra("isSelf", parent.activity.isSelf);
		// The type is compared without regard to case. "detail" opens tab index 0 and "reply"
		// opens index 2. Any other type adds neither extra, so the target falls back to id 0 and
		// tab 0.
		if ("detail".equalsIgnoreCase(comment.getType())) {
			i.putExtra("commentDetailId", comment.getDetailId());
			i.putExtra(ExtraKeys.indexKey, 0);
		} else if ("reply".equalsIgnoreCase(comment.getType())) {
			i.putExtra("commentDetailId", comment.getDetailId());
			i.putExtra(ExtraKeys.indexKey, 2);
		}
		parent.activity.startActivity(i);
	}
}
