/*
 * Ends the pull-to-refresh state of the fragment behind a data callback; each feed result posts it
 * with a one-second delay.
 */
package com.evrivex.manga.view.business.module.community.fragment;

final class DelayedRefreshCompleteRunnable implements Runnable {
    final CommunityDataCallback callback;

    DelayedRefreshCompleteRunnable(CommunityDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.fragment.listView != null) {
            callback.fragment.listView.onRefreshComplete();
        }
    }
}
