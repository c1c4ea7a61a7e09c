/*
 * Retry button: resets the notification list to page 1 and reloads, leaving view visibility to the
 * load callback.
 */
package com.evrivex.manga.view.business.module.message;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final MessageNotificationActivity activity;

	RetryClickListener(final MessageNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.page = 1;
		activity.retrieveData();
	}
}
