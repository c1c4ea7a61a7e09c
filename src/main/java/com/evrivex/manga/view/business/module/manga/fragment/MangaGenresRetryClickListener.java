/*
 * Retries the genres load after a network failure. It hides the network prompt and scroll view,
 * shows the host activity's loading icon and then fetches again.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.view.View;

import com.evrivex.manga.view.business.util.LocalStore;

final class MangaGenresRetryClickListener implements View.OnClickListener {

    final MangaGenresFragment fragment;

    MangaGenresRetryClickListener(MangaGenresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.networkPromptView.setVisibility(View.GONE);
        fragment.scrollView.setVisibility(View.GONE);
        fragment.activity.loadingIcon.setVisibility(View.VISIBLE);
        // Called with true before retrieveData, in the same order the popular and updates retry
        // listeners use.
        LocalStore.isPublishPassed(fragment.activity, true);
        fragment.retrieveData();
    }
}
