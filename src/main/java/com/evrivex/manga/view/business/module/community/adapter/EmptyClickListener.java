/*
 * Click handler that does nothing; it only holds the community adapter it was built with.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

	final CommunityAdapter controller;

	EmptyClickListener(CommunityAdapter adapter) {
		controller = adapter;
	}

	public final void onClick(View v) {
	}
}
