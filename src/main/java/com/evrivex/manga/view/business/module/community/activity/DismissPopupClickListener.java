/*
 * Closes the write screen's video dialog when the bound view is clicked; nothing else changes.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
    final CommunityWriteActivity activity;

    DismissPopupClickListener(final CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.videoDialog.dismiss();
    }
}
