/*
 * Calls setVisible(1) on the write screen when run, so the state change can be queued as a
 * Runnable.
 */
package com.evrivex.manga.view.business.module.community.activity;

final class VisibilityOneRunnable implements Runnable {
    final CommunityWriteActivity activity;

    VisibilityOneRunnable(final CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        activity.setVisible(1);
    }
}
