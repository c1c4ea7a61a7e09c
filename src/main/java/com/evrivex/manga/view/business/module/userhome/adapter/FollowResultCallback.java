/*
 * Receives the follow request's result and posts it to a FollowResultTask through a new Handler on
 * the main looper of the adapter's context, so row views are changed on the UI thread.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.os.Handler;

import com.evrivex.manga.view.usertools.common.to.UserJsonTO;
import com.evrivex.manga.view.usertools.follow.StringCallback;

final class FollowResultCallback implements StringCallback {
	private final FollowAdapter.FollowViewHolder holder;
	final FollowClickListener owner;
	private final UserJsonTO user;

	FollowResultCallback(FollowClickListener owner,
			FollowAdapter.FollowViewHolder holder, UserJsonTO user) {
		this.owner = owner;
		this.holder = holder;
		this.user = user;
	}

	@Override
	public final void onResult(String result) {
		new Handler(owner.adapter.context.getMainLooper()).post(new FollowResultTask(this, holder, result, user));
	}
}
