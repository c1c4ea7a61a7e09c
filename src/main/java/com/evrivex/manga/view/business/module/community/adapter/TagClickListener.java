/*
 * On click, sends event 1003 with the item's position to the community adapter's listener.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

final class TagClickListener implements View.OnClickListener {

	final CommunityAdapter controller;

	TagClickListener(CommunityAdapter adapter, int position) {
		controller = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public final void onClick(View v) {

		controller.listener.handleEvent(1003, position);
	}
}
