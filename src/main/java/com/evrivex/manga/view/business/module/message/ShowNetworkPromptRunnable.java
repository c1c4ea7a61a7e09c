package com.evrivex.manga.view.business.module.message;

import android.view.View;

/**
 * Sets all four views, so the screen ends the same whatever state was shown before. It has to run
 * on the UI thread.
 */
final class ShowNetworkPromptRunnable implements Runnable {
	final NotificationLoadCallback parent;

	ShowNetworkPromptRunnable(final NotificationLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// A failed load with no rows: the network prompt is shown and the list and other layouts
		// are hidden.
		parent.activity.noDataLayout.setVisibility(View.GONE);
		parent.activity.promptLayout.setVisibility(View.VISIBLE);

		parent.activity.noDataView.setVisibility(View.GONE);
		parent.activity.listView.setVisibility(View.GONE);
	}
}
