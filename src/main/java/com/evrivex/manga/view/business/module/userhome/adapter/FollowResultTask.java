/*
 * Applies a follow result to a row on the UI thread. It always swaps the progress bar back for the
 * button. A result of "1" sets the user's status to "1" and restyles the button as following; any
 * other result leaves the row unchanged and shows a network toast.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class FollowResultTask implements Runnable {
	private final FollowAdapter.FollowViewHolder holder;
	final FollowResultCallback owner;
	private final String result;
	private final UserJsonTO user;

	FollowResultTask(FollowResultCallback owner,
			FollowAdapter.FollowViewHolder holder, String result, UserJsonTO user) {
		this.owner = owner;
		this.holder = holder;
		this.result = result;
		this.user = user;
	}

	@Override
	public final void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.followButton.setVisibility(View.VISIBLE);
		if ("1".equals(result)) {
			// Updating the shared user object means later binds and taps treat this user as
			// followed, so the next tap opens the unfollow dialog.
			user.setStatus("1");
			holder.followButton
					.setBackgroundResource(R.drawable.shape_follow_org);
			holder.followButton.setText(R.string.followingUp);
			holder.followButton.setTextColor(
					owner.owner.adapter.context.getResources().getColor(
					R.color.white));
		} else {
			ToastUtils.showLongToastRes(owner.owner.adapter.context,
					R.string.network_unavailabe);
		}
	}
}
