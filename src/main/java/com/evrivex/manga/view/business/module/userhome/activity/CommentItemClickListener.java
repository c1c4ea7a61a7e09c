/*
 * Opens UserHomeCommentActivity when a comment item is tapped, copying the host activity's
 * userEmail, userName and isSelf into the intent. The item's type, matched ignoring case, picks
 * the starting tab: a "detail" item sends its detail id with index 0, and a "reply" item sends the
 * same id with index 2.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.usertools.common.to.UserHomeJsonTO;

/**
 * item Click Listener
 */
final class CommentItemClickListener implements View.OnClickListener {
	final UserHomeProfileCallback host;
	
	private final UserHomeJsonTO item;
	
	CommentItemClickListener(UserHomeProfileCallback host, UserHomeJsonTO item) {
		this.host = host;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(host.activity, UserHomeCommentActivity.class);
		intent.putExtra("email", host.activity.userEmail);
		intent.putExtra("name", host.activity.userName);
		intent.putExtra("isSelf", host.activity.isSelf);
		// Any other type, or a null one, opens the screen with neither the id nor the index extra.
		if ("detail".equalsIgnoreCase(item.getType())) {
			intent.putExtra("commentDetailId", item.getDetailId());
			intent.putExtra(ExtraKeys.indexKey, 0);
		} else if ("reply".equalsIgnoreCase(item.getType())){
			intent.putExtra("commentDetailId", item.getDetailId());
			intent.putExtra(ExtraKeys.indexKey, 2);
		}
		host.activity.startActivity(intent);
	}
}
