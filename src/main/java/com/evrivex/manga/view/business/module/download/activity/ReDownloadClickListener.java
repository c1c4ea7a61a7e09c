/*
 * On a tap, calls showReDownloadDialog with the chapter bound at construction and the activity's
 * downloadBook as it is at click time.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.view.View;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

final class ReDownloadClickListener implements View.OnClickListener {

    final DownLoadedDetialActivity.DownloadedChapterAdapter adapter;
    private final AddedToDownloadTO chapter;

    ReDownloadClickListener(DownLoadedDetialActivity.DownloadedChapterAdapter adapter, AddedToDownloadTO chapter) {
        this.adapter = adapter;
        this.chapter = chapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.showReDownloadDialog(chapter, adapter.activity.downloadBook);
    }
}
