/*
 * Handles the reply to a request made from SettingActivity. When the returned user object carries
 * a non-empty child list, that list goes to ReadBookChapterDao.saveMissingChapters, which uses a
 * database helper built from the application context. Failures are only logged, and ResultTO
 * replies are ignored.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.module.manga.chapterhistory.ReadBookChapterDao;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

import java.util.List;

final class ChildListCallback implements DataCallback {
    final SettingActivity activity;

    ChildListCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestFailed(HttpException e) {
        DebugLog.logError(e.getMessage(), e);
    }

    @Override
    public final void notifyData(UserJsonTO userJsonTO) {
        List<UserJsonTO> chapterTOList = userJsonTO != null ? userJsonTO.getChild() : null;
        // A null reply, a null child list or an empty one all return without creating the DAO or
        // the database helper.
        if (userJsonTO != null && chapterTOList != null && !chapterTOList.isEmpty()) {
            ReadBookChapterDao readBookChapterDao = new ReadBookChapterDao(new MangaDatabaseHelper(activity.getApplicationContext()));
            readBookChapterDao.saveMissingChapters(chapterTOList);
        }
    }

    @Override
    public final void notifyData(ResultTO resultTO) {
    }
}
