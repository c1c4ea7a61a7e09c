/*
 * Opens the community screen when a community row on the home page is tapped. The user fields are
 * copied from the activity, and the entry type picks both the id to send and the starting tab.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.usertools.common.to.UserHomeJsonTO;

final class UserHomeCommunityClickListener implements View.OnClickListener {
	private final UserHomeJsonTO comment;
	final UserHomeDataCallback parent;

	UserHomeCommunityClickListener(UserHomeDataCallback paramUserHomeDataCallback, UserHomeJsonTO paramUserHomeJsonTO) {
		this.parent = paramUserHomeDataCallback;
		this.comment = paramUserHomeJsonTO;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(parent.activity, UserHomeCommunityActivity.class);
		i.putExtra("email", parent.activity.userEmail);
		i.putExtra("name", parent.activity.userName);
		i.putExtra("isSelf", parent.activity.isSelf);
		// A "detail" entry sends its topic id and opens tab 0. A "reply" entry sends its
		// reply-topic id and opens tab 2. Any other type sends neither, leaving communityId null
		// and the tab at 0.
		if ("detail".equalsIgnoreCase(comment.getType())) {
			i.putExtra("communityId", comment.getTopicId());
			i.putExtra(ExtraKeys.indexKey, 0);
		} else if ("reply".equalsIgnoreCase(comment.getType())) {
			i.putExtra("communityId", comment.getReplyTopicId());
			i.putExtra(ExtraKeys.indexKey, 2);
		}
		parent.activity.startActivity(i);
	}
}
