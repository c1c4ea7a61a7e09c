/*
 * Puts one loaded page of notifications into the list adapter on the UI thread and hides the
 * network prompt.
 */
package com.evrivex.manga.view.business.module.message;

import android.view.View;

import java.util.List;

final class AppendItemsRunnable implements Runnable {
	final NotificationLoadCallback parent;
	private final List items;

	AppendItemsRunnable(final NotificationLoadCallback parent, final List items) {
		this.parent = parent;
		this.items = items;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		parent.activity.promptLayout.setVisibility(View.GONE);
		// Pages after the first are appended; page 1 replaces all rows, so a pull-down refresh
		// drops earlier pages.
		if (parent.activity.page > 1) {
			parent.activity.adapter.addItems(items);
		} else {
			parent.activity.adapter.setItems(items);
			parent.activity.adapter.notifyDataSetChanged();
		}
	}
}
