/*
 * Retries loading the home page after a failure. It hides the layout and shows the spinner until a
 * callback restores them.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.view.View;

final class UserHomeRetryListener implements View.OnClickListener {
	final UserHomeActivity activity;

	UserHomeRetryListener(UserHomeActivity userhomeactivity) {
		activity = userhomeactivity;
	}

	@Override
	public final void onClick(View v) {
		// The whole layout is hidden, so the network prompt inside it disappears while the request
		// runs.
		activity.userHomeLayout.setVisibility(View.GONE);
		activity.loadingIcon.setVisibility(View.VISIBLE);
		activity.retrieveData();
	}
}
