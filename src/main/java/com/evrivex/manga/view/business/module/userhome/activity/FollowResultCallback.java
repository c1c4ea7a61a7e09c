/*
 * Takes the follow request's result string and posts a FollowStatusUpdater to the main looper, so
 * the profile's views change on the main thread whichever thread calls onResult.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.os.Handler;

import com.evrivex.manga.view.usertools.follow.StringCallback;

/**
 * Follow Result Callback
 */
final class FollowResultCallback implements StringCallback {
	final UserHomeActivity activity;
	
	FollowResultCallback(UserHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onResult(String success) {
		new Handler(activity.getActivity().getMainLooper()).post(new FollowStatusUpdater(this, success));
	}
}
