/*
 * Reload button: hides the prompt, list and no-data views, shows noDataLayout and fetches again.
 * The page counter is left as it is, unlike RetryClickListener, which resets it to 1.
 */
package com.evrivex.manga.view.business.module.message;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final MessageNotificationActivity activity;

	ReloadClickListener(final MessageNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.promptLayout.setVisibility(View.GONE);
		activity.listView.setVisibility(View.GONE);
		activity.noDataView.setVisibility(View.GONE);
		activity.noDataLayout.setVisibility(View.VISIBLE);
		activity.retrieveData();
	}
}
