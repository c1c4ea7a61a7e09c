/*
 * Ends the pull-to-refresh spinner after a successful load; NotificationLoadCallback.onSuccess
 * posts it one second later, and it acts exactly as HideLoadingRunnable does.
 */
package com.evrivex.manga.view.business.module.message;

final class HideLoadingRunnable2 implements Runnable {
	final NotificationLoadCallback parent;

	HideLoadingRunnable2(final NotificationLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (null != parent.activity.listView) {
			parent.activity.listView.onRefreshComplete();
		}

	}
}
