/*
 * Resets the write screen when its group popup closes: the arrow icon goes back to its closed
 * image, and the popup reference is dropped so a new one can be built next time.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.widget.PopupWindow;

import com.evrivex.manga.usedtion.R;

final class CommunityWriteDismissListener implements PopupWindow.OnDismissListener {
    final CommunityWriteActivity activity;

    CommunityWriteDismissListener(final CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.groupArrow.setImageResource(R.drawable.groupoff);
        if (activity.wind != null) {
            activity.wind = null;
        }
    }
}
