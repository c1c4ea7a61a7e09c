package com.evrivex.manga.view.business.module.setting.activity;

import android.view.View;

import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.usertools.community.CommunityClient;

/**
 * The source screen's confirm button: marks the first start done and goes home. An error from the
 * group-count request is ignored so leaving still happens.
 */
final class LogoutClickListener implements View.OnClickListener {

    final MangaSourceActivity activity;

    LogoutClickListener(MangaSourceActivity mangaSourceActivity) {
        activity = mangaSourceActivity;
    }

    @Override
    public final void onClick(View v) {
        try {
            CommunityClient.getInstance().getGroupCounts(activity, LanguageHelper.getLanguage(activity));
        } catch (Exception ex) {}
        PrefsUtils.putDefault(activity, PreferenceKeys.firstInKey, false);
        activity.goHome();
    }
}
