package com.evrivex.manga.view.business.module.manga.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Listener for pull to refresh actions.
 * (In CartoonPictureActivity)
 *
 */
final class CartoonPictureRefreshListener
        implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Reference of activity.
     */
    private final CartoonPictureActivity activity;

    /**
     * Constructor.
     *
     * @param cartoonPictureActivity activity
     */
    CartoonPictureRefreshListener(final CartoonPictureActivity cartoonPictureActivity) {
        this.activity = cartoonPictureActivity;
    }

    /**
     * Nothing happens on pull down.
     *
     * @param pullRefreshBase base of pull to refresh
     */
    @Override
    public final void onPullDownToRefresh(
            final PullToRefreshBase<ListView> pullRefreshBase) {
    }

    /**
     * Nothing happens on pull up.
     *
     * @param pullRefreshBase base of pull to refresh
     */
    @Override
    public final void onPullUpToRefresh(
            final PullToRefreshBase<ListView> pullRefreshBase) {
    }
}
