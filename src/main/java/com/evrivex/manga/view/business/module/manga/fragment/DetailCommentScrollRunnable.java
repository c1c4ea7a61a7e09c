/*
 * Scrolls the comment list back to its first position, reaching the list through the load
 * callback's fragment. Touch focus is requested first, so the list holds focus before it moves.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

final class DetailCommentScrollRunnable implements Runnable {

    final DetailCommentLoadCallback callback;

    DetailCommentScrollRunnable(DetailCommentLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.listView.requestFocusFromTouch();
        callback.fragment.listView.scrollToPosition(0);
    }
}
