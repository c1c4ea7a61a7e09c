package com.evrivex.manga.view.business.module.manga.activity;

/**
 * Finishes the refresh of the pull list view.
 * (Used in CartoonPictureActivity)
 *
 */
final class CartoonPictureReloadRunnable
        implements Runnable {
    /**
     * Reference of the parent activity.
     */
    private final CartoonPictureActivity activity;

    /**
     * Constructor.
     *
     * @param cartoonPictureActivity the activity as parent controller
     */
    CartoonPictureReloadRunnable(
            final CartoonPictureActivity cartoonPictureActivity) {
        this.activity = cartoonPictureActivity;
    }

    /**
     * Marks the refresh as complete.
     */
    @Override
    public final void run() {
        // Skips the call when the pull list view is null.
        if (activity.pullListView != null) {
            activity.pullListView.onRefreshComplete();
        }
    }
}
