/*
 * Retries the favorites request after a failure. It hides the content and shows the spinner until
 * the data callback restores them.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.view.View;

final class OtherFavoritesRetryListener implements View.OnClickListener {
	final OtherFavoritesActivity activity;

	OtherFavoritesRetryListener(OtherFavoritesActivity otherfavoritesactivity) {
		activity = otherfavoritesactivity;
	}

	@Override
	public final void onClick(View v) {
		// The content is hidden before the request starts, so the old prompt does not stay on
		// screen while loading.
		activity.mainContent.setVisibility(View.GONE);
		activity.loadingIcon.setVisibility(View.VISIBLE);
		activity.retrieveData();
	}
}
