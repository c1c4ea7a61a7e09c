/*
 * Selects a manga source in the pinned-header list: the tapped source becomes the only checked
 * one, and its keyword and language code are saved to the manga source preferences. Outside the
 * splash flow, group counts are then requested and the app goes home. Tapping a source that is
 * already checked does nothing.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;
import com.evrivex.manga.view.usertools.community.CommunityClient;

final class MangaSourceItemClickListener extends PinnedHeaderListView.OnItemClickListener {

    final MangaSourceActivity activity;

    MangaSourceItemClickListener(MangaSourceActivity mangaSourceActivity) {
        activity = mangaSourceActivity;
    }

    @Override
    public final void onItemClick(int section, int position) {
        // Check states are keyed by the String.valueOf of the JsonTO found at (section, position),
        // looked up through categories and then sourcesByCategory.
        if (!(boolean) activity.sourceAdapter.getCheckedStates().get(String.valueOf(activity.sourcesByCategory.get(activity.categories.get(section)).get(position)))) {
            JsonTO jt = activity.sourcesByCategory.get(activity.categories.get(section)).get(position);
            // Each row of each section is reset to false first, so after the put below exactly one
            // source is checked across all sections.
            for (int m = 0; m < activity.categories.size(); m++) {
                for (int i = 0; i < activity.sourceAdapter.getCountForSection(m); i++) {
                    activity.sourceAdapter.getCheckedStates().put(String.valueOf(activity.sourcesByCategory.get(activity.categories.get(m)).get(i)), false);
                }
            }
            activity.sourceAdapter.getCheckedStates().put(String.valueOf(activity.sourcesByCategory.get(activity.categories.get(section)).get(position)), true);
            // Both values come from the same JsonTO, so the saved keyword and language code always
            // describe one source.
            PrefsUtils.putPref(activity, PreferenceKeys.mangaSourcePrefs, PreferenceKeys.mangaSourceCheckedSourceKey, jt.getKeyword());
            PrefsUtils.putPref(activity, PreferenceKeys.mangaSourcePrefs, PreferenceKeys.mangaSourceCheckedLanguageCodeKey, jt.getType());
            activity.sourceAdapter.notifyDataSetChanged();
            // When opened from the splash screen, the choice is only saved here. Otherwise a
            // failed group-count request is ignored, so goHome still runs.
            if (!activity.fromSplash) {
                try {
                    CommunityClient.getInstance().getGroupCounts(activity, LanguageHelper.getLanguage(activity));
                } catch (Exception ex) {}
                activity.goHome();
            }
        }
    }
}
