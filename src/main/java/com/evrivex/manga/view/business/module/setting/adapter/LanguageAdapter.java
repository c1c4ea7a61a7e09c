/*
 * Adapter for a single-choice language list, drawn as radio buttons. Each row's text is the
 * trimmed item string. The checked row is the one whose position equals the index stored under
 * languageKey, and checkedStates mirrors that per position.
 */
package com.evrivex.manga.view.business.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.PrefsUtils;

import java.util.HashMap;

public final class LanguageAdapter extends BaseAdapter {
    /**
     * Keyed by the row position as a string, so position 3 is stored under "3".
     */
    private HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
    private Context context;
    private LayoutInflater inflater;
    private String[] items;


    public LanguageAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        // Every position starts unchecked; getView then overwrites each entry as its row is drawn.
        for (int x = 0; x < items.length; ++x) {
            checkedStates.put(String.valueOf(x), false); // init all of the status of checked
        }
    }


    @Override
    public final int getCount() {
        return items.length;
    }


    @Override
    public final Object getItem(int position) {
        return items[position];
    }


    @Override
    public final long getItemId(int position) {
        return position;
    }


    @Override
    public final View getView(final int position, View currentView, ViewGroup parent) {
        if (currentView == null) {
            // Recycled rows are reused, so the radio state below is always set explicitly to avoid
            // stale checks.
            currentView = inflater.inflate(R.layout.setting_language_item, null);
        }
        RadioButton radioButton = (RadioButton) currentView.findViewById(R.id.languageSortOption);
        radioButton.setText(items[position].trim());

        // The stored index defaults to -1, which matches no row. With a stored value of 2, row 2
        // is checked and rows 0, 1 and 3 are cleared; the same index is written back unchanged.
        if (position == (Integer) PrefsUtils.getDefault(context, PreferenceKeys.languageKey, -1)) {
            checkedStates.put(String.valueOf(position), true);
            PrefsUtils.putDefault(context, PreferenceKeys.languageKey, position);
        }
        else {
            checkedStates.put(String.valueOf(position), false);
        }
        radioButton.setChecked(checkedStates.get(String.valueOf(position)));

        return currentView;

    }

    /**
     * Returns the adapter's own map, not a copy, so callers see and affect later updates.
     */
    public final HashMap<String, Boolean> getCheckedStates() {
        return checkedStates;
    }
}
