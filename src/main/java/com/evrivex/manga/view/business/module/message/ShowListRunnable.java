/*
 * Shows the notification list and hides noDataLayout, the network prompt and the no-data view;
 * NotificationLoadCallback runs it when page 1 returns rows.
 */
package com.evrivex.manga.view.business.module.message;

import android.view.View;

final class ShowListRunnable implements Runnable {
	final NotificationLoadCallback parent;

	ShowListRunnable(final NotificationLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.noDataLayout.setVisibility(View.GONE);
		parent.activity.promptLayout.setVisibility(View.GONE);

		parent.activity.noDataView.setVisibility(View.GONE);
		parent.activity.listView.setVisibility(View.VISIBLE);
	}
}
