/*
 * Long-press handler that does nothing, and returning false leaves the event unconsumed.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

final class EmptyLongPressListener implements View.OnLongClickListener {

	final CommunityAdapter controller;

	EmptyLongPressListener(CommunityAdapter adapter) {
		controller = adapter;
	}

	@Override
	public final boolean onLongClick(View v) {
		return false;
	}
}
