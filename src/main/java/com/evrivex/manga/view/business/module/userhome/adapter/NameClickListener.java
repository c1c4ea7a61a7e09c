/*
 * Forwards a tap on a follow row's name to the adapter's listener as event 1202 with the row
 * position, the same event an avatar tap sends.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.view.View;

final class NameClickListener implements View.OnClickListener {
	final FollowAdapter adapter;
	private final int position;

	NameClickListener(FollowAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		this.adapter.listener.handleEvent(1202, new Object[] { Integer.valueOf(this.position) });
	}
}
