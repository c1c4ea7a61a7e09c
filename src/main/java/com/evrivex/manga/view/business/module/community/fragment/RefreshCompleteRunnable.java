/*
 * Ends the list's pull-to-refresh state; retrieveData posts it after one second when offline with
 * items already shown.
 */
package com.evrivex.manga.view.business.module.community.fragment;

final class RefreshCompleteRunnable implements Runnable {
    final CommunityFragment fragment;

    RefreshCompleteRunnable(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.listView != null) {
            fragment.listView.onRefreshComplete();
        }
    }
}
