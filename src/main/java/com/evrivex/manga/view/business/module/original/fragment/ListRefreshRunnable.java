/*
 * Posted after a failed load-more to end the list's loading state, if the list exists.
 */
package com.evrivex.manga.view.business.module.original.fragment;

final class ListRefreshRunnable implements Runnable {
	final OriginalFragment fragment;

	ListRefreshRunnable(OriginalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.listView != null) {
			fragment.listView.stopLoading();
		}
	}
}
