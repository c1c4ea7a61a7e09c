/*
 * Dispatches clicks on the downloaded-chapters screen by view id: back, sort order, the book's
 * detail page, delete mode, delete-all, and the dialog's no button. Delete mode shares the
 * adapter's checked-state map, keyed by chapter id, and the activity's selectedPosition count with
 * ItemCheckListener. Both must update them together.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class DownloadedDetailClickListener implements View.OnClickListener {

    final DownLoadedDetialActivity activity;

    DownloadedDetailClickListener(DownLoadedDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.showBack:
                activity.setResult(101);
                activity.finish();
                break;
            case R.id.downloadedTitleSort:
                if (activity.reversed) {
                    activity.reversed = false;
                    activity.convertChapterList();
                } else {
                    activity.reversed = true;
                    activity.convertChapterList();
                }
                activity.chapterAdapter.notifyDataSetChanged();
                break;

            case R.id.showDownloadInfo:

                Intent intent = new Intent(activity, DetailActivity.class);
                Bundle bundle = new Bundle();
                // bookId is held as text and must parse as a long for this extra.
                bundle.putLong(ExtraKeys.bookIdKey, Long.parseLong(activity.bookId));
                bundle.putString(ExtraKeys.typeKey, activity.type);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;

            case R.id.showDownloadTrash:
                // A tap while already in delete mode commits the deletion. deleteDownloadCharpter
                // runs first, while the checked states still mark the chosen chapters, and then
                // those chapters leave the list and the mode is reset.
                if (activity.deleteMode) {
                    activity.deleteDownloadCharpter();
                    // The loop walks backwards so remove(i) never shifts an index still to be
                    // visited. For example, removing index 3 of 5 leaves indexes 0 to 2 where they
                    // were.
                    for (int i = activity.chapters.size() - 1; i >= 0; i--) {
                        if (activity.chapterAdapter.getCheckedStates().get(activity.chapters.get(i).getId())) {
                            activity.chapters.get(i).setIschecked(false);
                            activity.chapters.remove(i);
                        }
                    }
                    activity.deleteAllCheckBox.setVisibility(View.INVISIBLE);
                    activity.downloadTrashIcon.setImageResource(R.drawable.action_bar_trash);
                    activity.deleteMode = false;
                    // The count goes back to 0 because every checked chapter has just been
                    // removed.
                    activity.selectedPosition = 0;
                } else {
                    activity.downloadTrashIcon.setImageResource(R.drawable.action_bar_trash_open);
                    activity.deleteAllCheckBox.setVisibility(View.VISIBLE);
                    activity.deleteMode = true;
                }

                activity.chapterAdapter.notifyDataSetChanged();
                break;

            case R.id.deleteDownloadedTitleCB:
                // Select-all marks every listed chapter and sets the count to the list size.
                // Clearing counts down only the chapters that were checked, so with consistent
                // state the count ends at 0.
                if (activity.deleteAllCheckBox.isChecked()) {
                    for (int i = 0; i < activity.chapters.size(); i++) {
                        activity.chapterAdapter.getCheckedStates().put(activity.chapters.get(i).getId(), true);
                    }
                    activity.selectedPosition = activity.chapters.size();
                } else {
                    for (int i = 0; i < activity.chapters.size(); i++) {
                        if (activity.chapterAdapter.getCheckedStates().get(activity.chapters.get
                                (i).getId())) {
                            activity.chapterAdapter.getCheckedStates().put(activity.chapters.get
                                    (i).getId(), false);
                            activity.selectedPosition--;
                        }
                    }
                }
                activity.chapterAdapter.notifyDataSetChanged();
                break;

            case R.id.alertDialogNo:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                break;

            default:
                break;
        }
    }
}
