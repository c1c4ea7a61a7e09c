/*
 * Handles a chapter checkbox tap in delete mode. It stores the new state under the chapter's id,
 * moves the activity's selection count by one, and ticks delete-all only when every chapter is
 * selected.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.view.View;
import android.widget.CheckBox;

final class ItemCheckListener implements View.OnClickListener {

    final DownLoadedDetialActivity.DownloadedChapterAdapter adapter;
    private final int position;

    ItemCheckListener(DownLoadedDetialActivity.DownloadedChapterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (((CheckBox) v).isChecked()) {
            // Keying by chapter id rather than row keeps the state with the chapter after sorting
            // or removal.
            adapter.getCheckedStates().put(
                    adapter.activity.chapters.get(position).getId(), true);
            adapter.activity.selectedPosition++;
        } else {
            adapter.getCheckedStates().put(
                    adapter.activity.chapters.get(position).getId(), false);
            adapter.activity.selectedPosition--;
        }
        if (adapter.activity.selectedPosition == adapter.activity.chapters.size()) {
            adapter.activity.deleteAllCheckBox.setChecked(true);
        } else {
            adapter.activity.deleteAllCheckBox.setChecked(false);
        }
    }

}
