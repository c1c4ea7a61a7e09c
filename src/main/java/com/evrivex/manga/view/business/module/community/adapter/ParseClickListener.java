/*
 * Handles a tap on the praise control of a community item, which reacts only while the item's
 * parseok is 0. With no current user, the listener gets event 0. With a signed-in user, it gets
 * event 1002 with the position and the row's praise icon and count views.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

import com.evrivex.manga.view.usertools.account.UserManager;

final class ParseClickListener implements View.OnClickListener {
	ParseClickListener(CommunityAdapter adapter, int position, CommunityAdapter.CommunityViewHolder holder) {
		controller = adapter;
		this.position = position;
		this.holder = holder;
	}

	final CommunityAdapter controller;

	private final int position;
	private final CommunityAdapter.CommunityViewHolder holder;

	public final void onClick(View v) {
		if (controller.items.get(position).getParseok() == 0) {
			if (UserManager.getCurrentUser(controller.context) == null) {
				controller.listener.handleEvent(0);
			} else {
				controller.listener.handleEvent(1002, position, holder.praiseIcon, holder.praiseCountView);
			}
		}
	}
}
