/*
 * Starts a video lookup when the link field is not empty. It shows a loading dialog that can't be
 * cancelled, clears the old error text and calls getVideoLink, whose callback closes the dialog.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.app.Dialog;
import android.view.View;

import com.evrivex.manga.usedtion.R;

final class VideoLinkClickListener implements View.OnClickListener {
    final CommunityWriteActivity activity;

    VideoLinkClickListener(final CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (!activity.linkInput.getText().toString().equals("")) {
            activity.linkDialog = new Dialog(activity, R.style.dialog);
            View view = activity.getLayoutInflater().inflate(
                    R.layout.dialog_loading, null);
            activity.linkDialog.setContentView(view);
            activity.linkDialog.show();
            // Not cancelable, so the dialog stays up until VideoInfoCallback dismisses it on each
            // outcome.
            activity.linkDialog.setCancelable(false);
            activity.wrongLinkText.setText("");
            activity.getVideoLink();
        }
    }
}
