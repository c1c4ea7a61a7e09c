/*
 * Routes clicks on the add-to-download screen by view id. The sort title flips the activity's
 * reversed flag and rebuilds the chapter list. The title checkbox selects or clears every chapter.
 * The download icon hands the selection to a background AddToDownloadTask and closes the screen.
 * All branches write the activity's shared fields, so the selection count, the checked-state map
 * and selectedChapters must change together.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;

final class AddToDownloadClickListener implements View.OnClickListener {

    final AddToDownloadActivity activity;

    AddToDownloadClickListener(AddToDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.addToDownloadTitleSort:
                if (activity.reversed) {
                    activity.reversed = false;
                    activity.convertChapterList();
                } else {
                    activity.reversed = true;
                    activity.convertChapterList();
                }
                // convertChapterList only rebuilds the list in the new order, so the adapter must
                // be told to redraw.
                activity.chapterAdapter.notifyDataSetChanged();
                break;

            case R.id.addToDownloadTitleCB:
                if (activity.selectAllCheckBox.isChecked()) {
                    // The list is emptied before the loop re-adds every chapter through
                    // handleDownloadList.
                    activity.selectedChapters.clear();
                    for (int i = 0; i < activity.chapters.size(); i++) {
                        activity.chapterAdapter.getCheckedStates().put(i, true);
                        activity.handleDownloadList(i, true);
                    }
                    activity.selectedPosition = activity.chapters.size();
                    activity.dataChanged();
                } else {
                    for (int i = 0; i < activity.chapters.size(); i++) {
                        // Only chapters marked checked are cleared and counted down, so the count
                        // falls by exactly the number that were selected.
                        if (activity.chapterAdapter.getCheckedStates().get(i)) {
                            activity.chapterAdapter.getCheckedStates().put(i, false);
                            activity.handleDownloadList(i, false);
                            activity.selectedPosition--;
                        }
                    }
                    activity.dataChanged();
                }
                break;

            case R.id.showDownloadIcon:
                // The size is held in pendingPosition only for the toast and the zero check, and
                // nothing happens when no chapter is selected.
                activity.pendingPosition = activity.selectedChapters.size();
                if (0 != activity.pendingPosition) {
                    ToastUtils.showShortToast(activity, activity.getString(R.string.prompt_add_download_count, activity.pendingPosition));
                    new Thread(new AddToDownloadTask(this)).start();
                    activity.pendingPosition = 0;
                    // The icon is disabled before finishing, so a second tap cannot start another
                    // task.
                    activity.downloadIcon.setClickable(false);
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
