/*
 * Retry handler for the comments fragment. It hides the network prompt, shows the loading view,
 * then calls retrieveData with page unchanged, so the same page is requested again.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.view.View;

final class UserHomeCommentsRetryListener implements View.OnClickListener {
    final UserHomeCommentsFragment fragment;

    UserHomeCommentsRetryListener(final UserHomeCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.networkPromptView.setVisibility(View.GONE);
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        this.fragment.retrieveData();
    }
}
