/*
 * Focus listener for the title and content fields of CommunityWriteActivity. Gaining focus hides
 * the photo, emoji and video panels, and the view's id records in selectedPosition which field is
 * current.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.view.View;

import com.evrivex.manga.usedtion.R;

final class CommunityWriteFocusListener implements View.OnFocusChangeListener {
	final CommunityWriteActivity activity;

	CommunityWriteFocusListener(CommunityWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.photoPanel.setVisibility(View.GONE);
			activity.emojiPanel.setVisibility(View.GONE);
			activity.videoPanel.setVisibility(View.GONE);
		}
		// Reset to 0 first, so an unrecognised id leaves the title (0) selected while the content
		// field sets 1. This step runs on focus loss as well as on gain.
		activity.selectedPosition = 0;
		switch (v.getId()) {
		case R.id.et_bbs_messagetitle:
			activity.selectedPosition = 0;
			break;
		case R.id.et_bbs_messagecontext:
			activity.selectedPosition = 1;
			break;
		}
	}
}
