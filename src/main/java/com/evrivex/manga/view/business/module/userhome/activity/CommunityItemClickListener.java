/*
 * Opens UserHomeCommunityActivity when a community item is tapped, copying the host activity's
 * userEmail, userName and isSelf into the intent. For a "detail" item, the "communityId" extra is
 * the topic id converted to a string, with index 0. For a "reply" item, it is getReplyTopicId() as
 * returned, with index 2. Any other type adds neither extra.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.usertools.common.to.UserHomeJsonTO;

/**
 * item Click Listener
 */
final class CommunityItemClickListener implements View.OnClickListener {
	final UserHomeProfileCallback host;
	
	private final UserHomeJsonTO item;
	
	CommunityItemClickListener(UserHomeProfileCallback host, UserHomeJsonTO item) {
		this.host = host;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(host.activity, UserHomeCommunityActivity.class);
		intent.putExtra("email", host.activity.userEmail);
		intent.putExtra("name", host.activity.userName);
		intent.putExtra("isSelf", host.activity.isSelf);
		if ("detail".equalsIgnoreCase(item.getType())) {
			intent.putExtra("communityId", String.valueOf(item.getTopicId()));
			intent.putExtra(ExtraKeys.indexKey, 0);
		} else if ("reply".equalsIgnoreCase(item.getType())){
			intent.putExtra("communityId", item.getReplyTopicId());
			intent.putExtra(ExtraKeys.indexKey, 2);
		}
		host.activity.startActivity(intent);
	}
}
