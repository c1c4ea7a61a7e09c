/*
 * Retry button on the network prompt: hides the prompt, list and no-data views, shows the loading
 * view and requests the current page again; if still offline, retrieveData brings the prompt back.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final CommunityFragment fragment;

    RetryClickListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.networkPromptView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.GONE);
        fragment.noDataView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.retrieveData();
    }
}
