/*
 * On click, sends event 2 to the community adapter's listener with the item's group name, or with
 * the fixed name "mangadis" when the group is null or empty.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

final class GroupClickListener implements View.OnClickListener {

	final CommunityAdapter controller;

	GroupClickListener(CommunityAdapter adapter, int position) {
		controller = adapter;
		this.position = position;
	}

	private final int position;

	public final void onClick(View v) {
		if (controller.items.get(position).getGroup() == null || controller.items.get(position).getGroup().equals("")) {
			controller.listener.handleEvent(2, "mangadis");
		} else {
			controller.listener.handleEvent(2, controller.items.get(position).getGroup());
		}
	}
}
