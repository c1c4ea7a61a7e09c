/*
 * Applies a follow result to the profile screen on the main thread, first hiding the loading
 * spinner and showing the follow button whatever the result. Only "1" counts as success: the
 * button takes the following style and text, followState becomes 1 and a plain follower count goes
 * up. Any other string, or null, shows a long network-unavailable toast instead.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;

/**
 * Follow Status Updater
 */
final class FollowStatusUpdater implements Runnable {
	final FollowResultCallback owner;
	
	private final String success;
	
	FollowStatusUpdater(FollowResultCallback owner, String success) {
		this.owner = owner;
		this.success = success;
	}
	
	@Override
	public final void run() {
		owner.activity.followLoadingProgressBar.setVisibility(View.GONE);
		owner.activity.followButton.setVisibility(View.VISIBLE);
		if ("1".equals(success)) {
			owner.activity.followButton.setBackgroundResource(R.drawable.shape_follow_org);
			owner.activity.followButton.setText(R.string.followingUp);
			owner.activity.followState = 1;
			// A plain count goes up by one, e.g. "12" becomes 13; a shortened one ("12.3k") stays.
			String shown = owner.activity.followersCountText.getText().toString().trim();
			// The digits-only match keeps Integer.valueOf from being given empty or shortened
			// text.
			if (shown.matches("\\d+")) {
				int count = Integer.valueOf(shown) + 1;
				owner.activity.followersCountText.setText(count + "");
			}
		} else {
			ToastUtils.showLongToastRes(owner.activity.getActivity(), R.string.network_unavailabe);
		}
	}
}
