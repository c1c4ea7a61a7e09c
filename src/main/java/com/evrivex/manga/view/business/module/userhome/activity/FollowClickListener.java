/*
 * Scrolls whichever follow list is showing back to its top when the user taps twice within one
 * second. It reads and writes the click timestamp stored on the activity, so the timing state
 * lives on the activity.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.view.View;

final class FollowClickListener implements View.OnClickListener {
	final FollowActivity activity;

	FollowClickListener(FollowActivity followactivity) {
		activity = followactivity;
	}

	@Override
	public final void onClick(View v) {
		// a second click within one second scrolls the visible list back to the top
		if (System.currentTimeMillis() - activity.lastClickTime < 1000L)
		{
			// The followers list is checked first, so if neither fragment is hidden only the
			// followers list scrolls.
			if (!activity.followesFragment.isHidden()) {
				activity.followesFragment.getFollowListView().scrollToPosition(0);
			} else if (!activity.followingFragment.isHidden()) {
				activity.followingFragment.getFollowListView().scrollToPosition(0);
			}
		}
		// The timestamp is updated on every click, not only the first. With clicks at 0, 800 and
		// 1500 ms, the gaps are 800 and 700 ms, so both later clicks scroll.
		activity.lastClickTime = System.currentTimeMillis();
		return;
	}
}
