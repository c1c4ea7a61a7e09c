/*
 * Calls setVisible(2) on the write screen when run, so the state change can be queued as a
 * Runnable.
 */
package com.evrivex.manga.view.business.module.community.activity;

final class VisibilityTwoRunnable implements Runnable {
    final CommunityWriteActivity activity;

    VisibilityTwoRunnable(final CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        activity.setVisible(2);
    }
}
