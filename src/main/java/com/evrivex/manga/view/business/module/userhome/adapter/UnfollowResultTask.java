/*
 * Applies an unfollow result on the UI thread. A result of "1" sets the user's status to "0" and
 * restyles the button for following again, so the next tap follows without a dialog; any other
 * result only shows a network toast. The progress bar is not touched, since the unfollow path
 * never shows it. The adapter is reached through three owner hops: this callback,
 * FollowActionCallback, then FollowClickListener.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class UnfollowResultTask implements Runnable {
	private final FollowAdapter.FollowViewHolder holder;
	final UnfollowResultCallback owner;
	private final String result;
	private final UserJsonTO user;

	UnfollowResultTask(UnfollowResultCallback owner, String result,
			UserJsonTO user, FollowAdapter.FollowViewHolder holder) {
		this.owner = owner;
		this.result = result;
		this.user = user;
		this.holder = holder;
	}

	@Override
	public final void run() {
		if ("1".equals(result)) {
			this.user.setStatus("0");
			this.holder.followButton
					.setBackgroundResource(R.drawable.shape_follow_org_tra);
			this.holder.followButton.setText(R.string.follow);
			this.holder.followButton
					.setTextColor(this.owner.owner.owner.adapter.context
							.getResources()
							.getColor(R.color.topAndBottomBarBg));
			// On the signed-in user's own following list, the unfollowed user is removed from the
			// list rather than restyled; a list reloaded meanwhile no longer holds that user.
			if ("following"
					.equals(this.owner.owner.owner.adapter.listType)
					&& "me".equals(this.owner.owner.owner.adapter.listOwner)) {
				// Removes the first list element equal to this user object, then refreshes so the
				// rows below move up.
				this.owner.owner.owner.adapter.userList.remove(user);
				this.owner.owner.owner.adapter
						.notifyDataSetChanged();
			}
		} else {
			ToastUtils
					.showLongToastRes(
							this.owner.owner.owner.adapter.context,
							R.string.network_unavailabe);
		}
	}
}
