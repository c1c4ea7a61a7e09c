/*
 * Applies a language picked in the language list. If the tapped row differs from the saved index,
 * it moves the single check mark, saves the index, applies the language and starts the splash
 * screen.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.activity.SplashActivity;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;

final class LanguageItemClickListener implements AdapterView.OnItemClickListener {

    final LanguageActivity activity;
    LanguageItemClickListener(LanguageActivity languageActivity) {
        activity = languageActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The saved index defaults to -1, so when nothing is stored any row counts as a change.
        // Tapping the current language does nothing.
        if ((int) PrefsUtils.getDefault(activity, PreferenceKeys.languageKey, -1) != position) {
            // Every row is cleared before the tapped one is set, which leaves exactly one checked
            // entry. Rows are keyed by their position as a string, for example "2".
            for (int i = 0; i < activity.sortOptions.length; i++) {
                activity.adapter.getCheckedStates().put(String.valueOf(i), false);
            }
            activity.adapter.getCheckedStates().put(String.valueOf(position), true);
            PrefsUtils.putDefault(activity, PreferenceKeys.languageKey, position);
            activity.adapter.notifyDataSetChanged();
            LanguageHelper.setLanguage(activity, position);
            Intent intent = new Intent();
            intent.setClass(activity, SplashActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing SplashActivity in
            // the task instead of stacking a new copy over them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}
