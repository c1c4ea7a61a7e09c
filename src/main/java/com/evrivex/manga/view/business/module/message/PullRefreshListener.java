/*
 * Maps pull gestures to page requests: pulling down reloads from page 1, and pulling up asks for
 * the next page.
 */
package com.evrivex.manga.view.business.module.message;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MessageNotificationActivity activity;

	PullRefreshListener(final MessageNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(
			final PullToRefreshBase<ListView> refreshView) {
		activity.page = 1;
		activity.retrieveData();
	}

	@Override
	public void onPullUpToRefresh(
			final PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the load; NotificationLoadCallback steps it back if that
		// page fails or comes back empty.
		activity.page = activity.page + 1;
		activity.retrieveData();
	}
}
