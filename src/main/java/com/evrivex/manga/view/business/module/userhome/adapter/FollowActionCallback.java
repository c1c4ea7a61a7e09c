package com.evrivex.manga.view.business.module.userhome.adapter;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;
import com.evrivex.manga.view.usertools.follow.UserRelationManager;

/**
 * Receives the unfollow confirmation dialog's result; only event 1001 starts the unfollow request.
 */
final class FollowActionCallback extends EventHandler {
	private final FollowAdapter.FollowViewHolder holder;
	final FollowClickListener owner;
	private final int position;

	FollowActionCallback(FollowClickListener owner, int position,
			FollowAdapter.FollowViewHolder holder) {
		this.owner = owner;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public final void handleEvent(int event, Object... params) {
		switch (event) {
		case 1001:
			// Reads the user at confirm time, using the position captured when the row was bound;
			// the result is applied to that user wherever the list has moved it by then.
			final UserJsonTO user = owner.adapter.userList.get(position);
			final String email = user.getEmail();

			UserRelationManager.getInstance().unfollowUser(
					owner.adapter.context, email,
					new UnfollowResultCallback(this, user, holder));

			break;
		default:
			break;
		}

	}
}
