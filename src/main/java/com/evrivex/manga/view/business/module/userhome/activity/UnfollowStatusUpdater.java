/*
 * Applies an unfollow result on the main thread, reaching the activity through two owner links. A
 * result of "1" gives the button the plain follow style and text, sets followState to 0 and lowers
 * a plain follower count. Anything else, or null, shows a long network-unavailable toast. Unlike
 * the follow path, the spinner and button visibility are left as they are.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;

/**
 * Unfollow Status Updater
 */
final class UnfollowStatusUpdater implements Runnable {
	final UnfollowResultCallback owner;
	
	private final String success;
	
	UnfollowStatusUpdater(UnfollowResultCallback owner, String success) {
		this.owner = owner;
		this.success = success;
	}
	
	@Override
	public final void run() {
		if ("1".equals(success)) {
			owner.owner.activity.followButton.setBackgroundResource(R.drawable.shape_follow);
			owner.owner.activity.followButton.setText(R.string.follow);
			owner.owner.activity.followState = 0;
			// A plain count goes down by one, e.g. "13" becomes 12; a shortened one ("12.3k") stays.
			String shown = owner.owner.activity.followersCountText.getText().toString().trim();
			if (shown.matches("\\d+")) {
				int count = Integer.valueOf(shown) - 1;
				owner.owner.activity.followersCountText.setText(count + "");
			}
		} else {
			ToastUtils.showLongToastRes(
					owner.owner.activity.getActivity(),
					R.string.network_unavailabe);
		}
	}
}
