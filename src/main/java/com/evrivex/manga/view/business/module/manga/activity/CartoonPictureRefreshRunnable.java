package com.evrivex.manga.view.business.module.manga.activity;

/**
 * Finishes the refresh of the pull list view.
 *
 */
final class CartoonPictureRefreshRunnable
        implements Runnable {

    /**
     * Reference of activity.
     */
    private final CartoonPictureActivity activity;

    /**
     * Constructor.
     *
     * @param cartoonPictureActivity cartoon picture activity
     */
    CartoonPictureRefreshRunnable(
            final CartoonPictureActivity cartoonPictureActivity) {
        this.activity = cartoonPictureActivity;
    }

    /**
     * Marks the refresh as complete.
     */
    @Override
    public final void run() {
        // The pull list view may not exist yet or may already be gone, so it is checked for null.
        if (activity.pullListView != null) {
            activity.pullListView.onRefreshComplete();
        }
    }
}
