package com.evrivex.manga.view.business.module.fanwork.activity;

import android.view.View;

import com.evrivex.manga.view.business.util.LocalStore;

/**
 * The network prompt's retry button: it hides the prompt and the list, shows the loading icon,
 * calls LocalStore.isPublishPassed with true, and then re-requests the current page.
 */
final class RefreshButtonListener implements View.OnClickListener {
    final FanworkActivity activity;
    
    RefreshButtonListener (FanworkActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View v) {
        activity.networkPromptView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.GONE);
        activity.loadingIcon.setVisibility(View.VISIBLE);
        LocalStore.isPublishPassed(activity, true);
        activity.retrieveData();
    }
}
