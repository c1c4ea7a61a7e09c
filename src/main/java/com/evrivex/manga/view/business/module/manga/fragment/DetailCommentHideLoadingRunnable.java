/*
 * Ends the pull-to-refresh state of a DetailCommentFragment's list when run, and does nothing if
 * the fragment's list field is null at that moment.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

final class DetailCommentHideLoadingRunnable implements Runnable {

    final DetailCommentFragment fragment;

    DetailCommentHideLoadingRunnable(DetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listView != null) {
            fragment.listView.onRefreshComplete();
        }
    }
}
