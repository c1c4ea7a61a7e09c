/*
 * Turns event 1001 into an unfollow request for the profile's user, activity.userEmail, through
 * UserRelationManager. The result arrives at an UnfollowResultCallback, which reaches the activity
 * through this handler's field. Other event codes are ignored.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.usertools.follow.UserRelationManager;

/**
 * Follow Action Listener
 */
final class FollowActionHandler extends EventHandler {
	final UserHomeActivity activity;
	
	FollowActionHandler(UserHomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleEvent(int event, Object... params) {
		switch (event) {
		case 1001:
			UserRelationManager.getInstance().unfollowUser(
					activity.getActivity(), activity.userEmail,
					new UnfollowResultCallback(this));
			break;
		}
	}
}
