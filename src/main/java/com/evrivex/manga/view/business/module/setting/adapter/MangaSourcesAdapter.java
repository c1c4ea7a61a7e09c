/*
 * Sectioned adapter listing manga sources grouped by language. There is one header per entry in
 * languages, and rows come from sourcesByLanguage for that language. Each row shows a radio button
 * titled with the source's title or keyword, plus a formatted view count. A row is checked when
 * its keyword matches the stored selected source, and that state is recorded in checkedStates.
 */
package com.evrivex.manga.view.business.module.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.custom.pinnedheaderlistview.SectionedBaseAdapter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * list view adapter
 */
public final class MangaSourcesAdapter extends SectionedBaseAdapter {

    /**
     * Checked state per row, mainly keyed by String.valueOf of the source object. getItemView also
     * adds keys built from a bare row position.
     */
    private HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
    private Context context;
    private List<JsonTO> sources;
    private List<String> languages;
    /**
     * Every string in languages must map to a list here, or the section counts and row lookups
     * throw.
     */
    private Map<String, List<JsonTO>> sourcesByLanguage;
    private String selectedKeyword;

    public MangaSourcesAdapter(Context context, List<JsonTO> sources, List<String> languages,
                               Map<String, List<JsonTO>> sourcesByLanguage) {
        this.context = context;
        this.sources = sources;
        this.languages = languages;
        this.sourcesByLanguage = sourcesByLanguage;
        // Runs after all fields are set, because getCountForSection reads languages and
        // sourcesByLanguage. Every source starts unchecked.
        for (int x = 0; x < languages.size(); ++x) {
            for (int y = 0; y < getCountForSection(x); ++y) {
                checkedStates
                        .put(String.valueOf(sourcesByLanguage.get(languages.get(x)).get(y)),
                                false); // init all of the status of checked
            }
        }
    }


    @Override
    public final long getTotalItemCount() {
        // Taken from the flat sources list rather than summed over sections, so it matches only
        // when sources holds the same items as the grouped lists.
        return this.sources.size();
    }


    @Override
    public final int getSectionCount() {
        return this.languages.size();
    }


    @Override
    public final int getCountForSection(int section) {
        return this.sourcesByLanguage.get(this.languages.get(section)).size();
    }


    @Override
    public final View getItemView(int section, int position, View currentView, ViewGroup parent) {
        LinearLayout linearLayout = null;
        // Recycled rows are reused as they are, so divider, text and checked state are all reset
        // below on every call.
        if (currentView == null) {
            linearLayout =
                    (LinearLayout) ((LayoutInflater) parent.getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.setting_manga_sources_lv_item, null);
        }
        else {
            linearLayout = (LinearLayout) currentView;
        }
        RadioButton titleTextView =
                (RadioButton) linearLayout.findViewById(R.id.mangaSourcesTitle);
        TextView viewsTextView = (TextView) linearLayout.findViewById(R.id.mangaSourcesViews);
        View dividerView = linearLayout.findViewById(R.id.mangaSourcesDivider);

        // The divider is hidden on the last row of each section. In a section of 3 sources,
        // position 2 hides it and positions 0 and 1 show it.
        if (position == getCountForSection(section) - 1) {
            dividerView.setVisibility(View.INVISIBLE);
        }
        else {
            dividerView.setVisibility(View.VISIBLE);
        }

        JsonTO source = this.sourcesByLanguage.get(this.languages.get(section)).get(position);
        String title = source.getTitle();
        // Sources with an empty title fall back to their keyword as the label.
        if (TextUtils.isEmpty(title)) {
            title = source.getKeyword();
        }
        titleTextView.setText(title);

        Integer views = null;
        // A missing or non-numeric view count throws inside parseInt; the exception is swallowed
        // and the row shows no count.
        try {
            views = Integer.parseInt(source.getViews());
        } catch (Exception e) {
        }
        String viewText = "";
        if (views != null) {
            // The pattern groups digits in threes, so 1234567 is shown as "1,234,567 +".
            DecimalFormat myFormatter = new DecimalFormat("#,###,###");
            String viewsString = myFormatter.format(views);
            viewText = viewText + viewsString + " +";
        }
        viewsTextView.setText(viewText);

        // The selected keyword defaults to a fixed source keyword when none is stored. The
        // comparison ignores case, and the match writes back the source's own spelling of the
        // keyword.
        this.selectedKeyword =
                (String) PrefsUtils.getPref(this.context, PreferenceKeys.mangaSourcePrefs,
                        PreferenceKeys.mangaSourceCheckedSourceKey, "mangapanda");
        if (this.selectedKeyword.equalsIgnoreCase(source.getKeyword())) {
            // A match only ever sets the entry to true; nothing here clears it, so an entry stays
            // true once set.
            this.checkedStates
                    .put(String.valueOf(this.sourcesByLanguage.get(this.languages.get(section)).get(
                            position)), true);
            PrefsUtils.putPref(this.context, PreferenceKeys.mangaSourcePrefs,
                    PreferenceKeys.mangaSourceCheckedSourceKey, source.getKeyword());
        }
        // This creates a position-keyed entry, such as "0", set to false whenever it is missing or
        // false. The radio button below reads only the source-keyed entry.
        if (this.checkedStates.get(String.valueOf(position)) == null
                || !this.checkedStates.get(String.valueOf(position))) {
            this.checkedStates.put(String.valueOf(position), false);
        }
        // Reads the entry the constructor created for this source. A source not present in the map
        // at construction would unbox null here.
        titleTextView
                .setChecked(this.checkedStates.get(String.valueOf(this.sourcesByLanguage.get(
                        this.languages.get(section)).get(position))));

        return linearLayout;
    }


    @Override
    public final View getSectionHeaderView(int section, View currentView, ViewGroup parent) {
        LinearLayout layout = null;
        if (currentView == null) {
            LayoutInflater inflator =
                    (LayoutInflater) parent.getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.setting_manga_sources_header_item, null);
        }
        else {
            layout = (LinearLayout) currentView;
        }
        TextView title = (TextView) layout.findViewById(R.id.manga_sources_language);
        // Each header shows the language string for its section index.
        title.setText(this.languages.get(section).toString());

        return layout;
    }

    /**
     * Returns the live map, not a copy, with both source-keyed and position-keyed entries.
     */
    public final HashMap<String, Boolean> getCheckedStates() {
        return checkedStates;
    }
}
