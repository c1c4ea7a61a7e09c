/*
 * Retries loading comments after a network failure. It swaps the network prompt for the loading
 * view and calls retrieveData again without changing the page number.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.view.View;

final class DetailCommentRetryClickListener implements View.OnClickListener {

    final DetailCommentFragment fragment;

    DetailCommentRetryClickListener(DetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.networkPromptView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.retrieveData();
    }
}
