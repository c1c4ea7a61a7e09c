/*
 * Acts on the choice made in the picture-source dialog that ReplyActionHandler opens for event
 * 1008.
 */
package com.evrivex.manga.view.business.module.message;

import android.content.Intent;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.activity.PictrueListActivity;

final class PictureActionHandler extends EventHandler {
	final ReplyActionHandler parent;

	PictureActionHandler(final ReplyActionHandler parent) {
		this.parent = parent;
	}
	
	@Override
	public void handleEvent(int eventId, Object... args) {
		switch (eventId) {
		// Opens the picture list, passing how many pictures the reply adapter already holds as
		// "number".
		case 1001:
			// 打开图片列表
			Intent intent = new Intent(parent.activity.getActivity(), PictrueListActivity.class);
			intent.putExtra("number", parent.activity.replyAdapter.getList().size());
			parent.activity.startActivity(intent);
			break;
		// Hands off to the activity's album flow; any other event id is ignored.
		case 1002:
			parent.activity.goPhotoAblum();
			break;
		}
	}
}
