/*
 * Shows the activity's message dot when a message arrives with arg1 equal to 1. Other arg1 values
 * are ignored, and msg.what is not read.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class CommunityHandler extends Handler {
	final CommunityActivity activity;

	CommunityHandler(CommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1:
			if (activity.messageDot.getVisibility() != View.VISIBLE) {
				activity.messageDot.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
