/*
 * Shows the no-data view, but only if the page is still 1 when the runnable executes on the UI
 * thread.
 */
package com.evrivex.manga.view.business.module.message;

import android.view.View;

final class ShowFirstPageRunnable implements Runnable {
	final NotificationLoadCallback parent;

	ShowFirstPageRunnable(final NotificationLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.activity.page == 1) {
			parent.activity.noDataView.setVisibility(View.VISIBLE);
		}
	}
}
