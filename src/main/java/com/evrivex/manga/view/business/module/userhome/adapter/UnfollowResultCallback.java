/*
 * Receives the unfollow request's result and posts it to an UnfollowResultTask on the main looper.
 * It reaches the context through the chain of owners from FollowActionCallback to
 * FollowClickListener to FollowAdapter.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.os.Handler;

import com.evrivex.manga.view.usertools.common.to.UserJsonTO;
import com.evrivex.manga.view.usertools.follow.StringCallback;

final class UnfollowResultCallback implements StringCallback {
	private final FollowAdapter.FollowViewHolder holder;
	final FollowActionCallback owner;
	private final UserJsonTO user;

	UnfollowResultCallback(FollowActionCallback owner, UserJsonTO user,
			FollowAdapter.FollowViewHolder holder) {
		this.owner = owner;
		this.user = user;
		this.holder = holder;
	}

	@Override
	public final void onResult(String result) {
		new Handler(this.owner.owner.adapter.context
				.getMainLooper()).post(new UnfollowResultTask(this, result,
				user, holder));
	}
}
