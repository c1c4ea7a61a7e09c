/*
 * Handles a tap on a row's follow button. When signed out it sends event 1201. A followed user
 * (status "1") gets a confirmation dialog whose callback starts the unfollow. Anyone else is
 * followed at once, with the button swapped for a progress bar until FollowResultTask restores it.
 * Every tap ends by sending event 1203.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.view.View;

import com.evrivex.manga.view.business.util.ActionDialog;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;
import com.evrivex.manga.view.usertools.follow.UserRelationManager;

final class FollowClickListener implements View.OnClickListener {
	private final FollowAdapter.FollowViewHolder holder;
	final FollowAdapter adapter;
	private final int position;

	FollowClickListener(FollowAdapter adapter, int position,
			FollowAdapter.FollowViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		UserCredential uc = UserManager.getUserCredentials(adapter.context);
		if (uc == null) {
			adapter.listener.handleEvent(1201);
		} else {
			if ("1".equals(adapter.userList.get(position).getStatus())) {
				// This debounce is shared across rows: with lastClickTime at 5000, a tap at 5600
				// is ignored because 600 is not more than 1000, while a tap at 6100 opens the
				// dialog.
				if (System.currentTimeMillis() - adapter.lastClickTime > 1000) {
					ActionDialog dialog = new ActionDialog(adapter.context, "1",
							new FollowActionCallback(this, position, holder));
					dialog.show();
					adapter.lastClickTime = System.currentTimeMillis();
				}
			} else {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.followButton.setVisibility(View.GONE);

				final UserJsonTO user = adapter.userList.get(position);
				final String email = user.getEmail();

				UserRelationManager.getInstance().followUser(adapter.context,
						email, new FollowResultCallback(this, holder, user));

			}
		}
		adapter.listener.handleEvent(1203);
	}

}
