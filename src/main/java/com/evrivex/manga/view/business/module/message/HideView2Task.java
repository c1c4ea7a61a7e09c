/*
 * Wraps NewReplyActivity.hideView2 in a Runnable, so it can run wherever a Runnable is accepted.
 */
package com.evrivex.manga.view.business.module.message;

final class HideView2Task implements Runnable {
    final NewReplyActivity activity;

    HideView2Task(NewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideView2();
    }
}
