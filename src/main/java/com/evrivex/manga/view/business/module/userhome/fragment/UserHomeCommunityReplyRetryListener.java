/*
 * Retry handler for the reply fragment. It sets the network prompt to 8 (View.GONE) and the
 * loading view to 0 (View.VISIBLE), then requests the current page again.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.view.View;

final class UserHomeCommunityReplyRetryListener implements View.OnClickListener {
    final UserHomeCommunityReplyFragment fragment;

    UserHomeCommunityReplyRetryListener(final UserHomeCommunityReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.networkPromptView.setVisibility(8);
        this.fragment.loadingView.setVisibility(0);
        this.fragment.retrieveData();
    }
}
