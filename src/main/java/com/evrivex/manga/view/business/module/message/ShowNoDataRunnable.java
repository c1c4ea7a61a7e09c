/*
 * Used when page 1 comes back empty: the no-data view is shown while the list stays visible, and
 * noDataLayout and the prompt are hidden.
 */
package com.evrivex.manga.view.business.module.message;

import android.view.View;

final class ShowNoDataRunnable implements Runnable {
	final NotificationLoadCallback parent;

	ShowNoDataRunnable(final NotificationLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.noDataView.setVisibility(View.VISIBLE);
		parent.activity.noDataLayout.setVisibility(View.GONE);
		parent.activity.listView.setVisibility(View.VISIBLE);
		parent.activity.promptLayout.setVisibility(View.GONE);
	}
}
