/*
 * Updates the confirm button's label as picks change: the base text, followed by the count in
 * parentheses when it is above zero; e.g. 3 gives the label plus "(3)".
 */
package com.evrivex.manga.view.business.module.community.activity;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.adapter.ImagePickerAdapter;

final class SelectCountListener implements ImagePickerAdapter.SelectionListener {
    final PictrueDetailShowActivity activity;

    SelectCountListener(final PictrueDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectionChanged(final int count) {
        activity.okButton.setText(R.string.community_choose_com);
        if (count > 0) {
            activity.okButton.append("(" + count + ")");
        }
    }

}
