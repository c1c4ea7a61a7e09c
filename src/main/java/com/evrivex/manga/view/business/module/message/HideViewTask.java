/*
 * Wraps NewReplyActivity.hideView in a Runnable, so it can run wherever a Runnable is accepted.
 */
package com.evrivex.manga.view.business.module.message;

final class HideViewTask implements Runnable {
    final NewReplyActivity activity;

    HideViewTask(NewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideView();
    }
}
