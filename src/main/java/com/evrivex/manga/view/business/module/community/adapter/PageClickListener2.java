/*
 * On click, passes event 1 and the position captured at construction to the community adapter's
 * listener.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

final class PageClickListener2 implements View.OnClickListener {

	final CommunityAdapter controller;

	PageClickListener2(CommunityAdapter adapter, int position) {
		this.position = position;
		controller = adapter;
	}

	private final int position;

	public final void onClick(View v) {
		controller.listener.handleEvent(1, position);
	}
}
