/*
 * Retries the updates load after a network failure. It hides the network prompt and the list,
 * shows the host activity's loading icon and then fetches again.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.view.View;

import com.evrivex.manga.view.business.util.LocalStore;

final class MangaUpdatesRetryClickListener implements View.OnClickListener {

    final MangaUpdatesFragment fragment;

    MangaUpdatesRetryClickListener(MangaUpdatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.networkPromptView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.GONE);
        fragment.activity.loadingIcon.setVisibility(View.VISIBLE);
        // Called with true before retrieveData, the same order the genres and popular retry
        // listeners use.
        LocalStore.isPublishPassed(fragment.activity, true);
        fragment.retrieveData();
    }
}
