/*
 * Takes the unfollow request's result string and posts an UnfollowStatusUpdater to the main
 * looper. The activity is reached through the FollowActionHandler this callback holds, so the
 * views change on the main thread.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.os.Handler;

import com.evrivex.manga.view.usertools.follow.StringCallback;

/**
 * Unfollow Result Callback
 */
final class UnfollowResultCallback implements StringCallback {
	final FollowActionHandler owner;
	
	UnfollowResultCallback(FollowActionHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResult(String success) {
		new Handler(owner.activity.getActivity().getMainLooper()).post(
				new UnfollowStatusUpdater(this, success));
	}
}
