/*
 * Handles the refresh button on the network prompt: it hides the prompt and the list, shows the
 * loading icon, then hands over to the activity's refresh with FictionActivity as the target.
 */
package com.evrivex.manga.view.business.module.fiction.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final FictionActivity activity;

    RefreshClickListener(FictionActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.networkPromptView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.GONE);
        activity.loadingIcon.setVisibility(View.VISIBLE);
        activity.refresh(activity, FictionActivity.class);
    }
}
