/*
 * Forwards a tap on a follow row's avatar to the adapter's listener as event 1202, passing the row
 * position captured when the row was bound.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
	final FollowAdapter adapter;
	private final int position;

	AvatarClickListener(FollowAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		this.adapter.listener.handleEvent(1202, new Object[] { Integer.valueOf(this.position) });
	}
}
