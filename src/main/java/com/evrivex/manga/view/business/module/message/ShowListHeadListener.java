/*
 * Click handler that shows the create-image layout, hides the network prompt, then calls
 * setListViewHead on the activity.
 */
package com.evrivex.manga.view.business.module.message;

import android.view.View;

final class ShowListHeadListener implements View.OnClickListener {
    final NewReplyActivity activity;

    ShowListHeadListener(NewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.createImageLayout.setVisibility(View.VISIBLE);
        activity.networkPromptView.setVisibility(View.GONE);
        activity.setListViewHead();
    }
}
