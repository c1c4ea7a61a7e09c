/*
 * Handles a tap on one chapter's checkbox in the add-to-download list. It records the choice in
 * the activity's download list and in the adapter's checked states, and moves the activity's
 * selection count up or down. It then syncs the select-all checkbox to whether every chapter is
 * selected.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.view.View;
import android.widget.CheckBox;

final class AddToDownloadCheckListener implements View.OnClickListener {

    /**
     * The two indexes are kept apart: position goes to handleDownloadList, while itemIndex keys
     * the adapter's checked-state map.
     */
    private final int position;
    private final int itemIndex;
    final AddToDownloadActivity.ChapterAdapter adapter;

    AddToDownloadCheckListener(AddToDownloadActivity.ChapterAdapter adapter, int position, int vi) {
        this.adapter = adapter;
        this.position = position;
        itemIndex = vi;
    }

    @Override
    public final void onClick(View v) {
        if (((CheckBox) v).isChecked()) {
            adapter.activity.handleDownloadList(position, true);
            adapter.getCheckedStates().put(itemIndex, true);
            adapter.activity.selectedPosition++;
        } else {
            adapter.activity.handleDownloadList(position, false);
            adapter.getCheckedStates().put(itemIndex, false);
            adapter.activity.selectedPosition--;
        }
        // The count must stay in step with the checkboxes, because select-all is ticked only on an
        // exact match. For example, with 5 chapters and 5 checked it is ticked, and unchecking one
        // leaves 4 and clears it.
        if (adapter.activity.selectedPosition == adapter.activity.chapters.size()) {
            adapter.activity.selectAllCheckBox.setChecked(true);
        } else {
            adapter.activity.selectAllCheckBox.setChecked(false);
        }
    }
}
