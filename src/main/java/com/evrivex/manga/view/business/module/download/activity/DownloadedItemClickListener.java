/*
 * Opens a downloaded chapter for reading when its row is tapped. Fiction goes to
 * CartoonTextActivity and every other type to CartoonPictureActivity. The extras carry the chapter
 * title, book name, type, chapter id and number, plus whatever convertDownLoadTOJson adds. It also
 * marks in the default preferences that something has been read.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.module.manga.activity.CartoonTextActivity;

final class DownloadedItemClickListener implements AdapterView.OnItemClickListener {

    final DownLoadedDetialActivity activity;

    DownloadedItemClickListener(DownLoadedDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                  long arg3) {
        PrefsUtils.putDefault(activity,
                PreferenceKeys.hasReadKey, true);

        // position indexes the activity's chapters list directly, so that list must be in the
        // order the adapter shows.
        AddedToDownloadTO downloadChapter = activity.chapters.get(position);
        Bundle bundle = new Bundle();
        Intent intent;
        // The constant is on the left of equals, so a null type picks the picture reader instead
        // of throwing.
        if (ExtraKeys.fictionType.equals(activity.type)) {
            intent = new Intent(activity, CartoonTextActivity.class);
        } else {
            intent = new Intent(activity, CartoonPictureActivity.class);
        }
        bundle.putString(ExtraKeys.cartoonPictureTitleKey, downloadChapter.getTitle());
        bundle.putString(ExtraKeys.titleKey, activity.bookName);
        bundle.putString(ExtraKeys.typeKey, activity.type);
        // The chapter id is stored as text and must parse as a long.
        bundle.putLong(ExtraKeys.chapterIdKey,
                Long.parseLong(downloadChapter.getChapterID()));
        bundle.putString(ExtraKeys.currentDownloadChapterKey,
                downloadChapter.getChapterNumber());
        activity.convertDownLoadTOJson(downloadChapter, bundle);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

}
