package com.evrivex.manga.view.custom.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list made of sections: each section is a header row followed by its item rows.
 * Subclasses give the sections; this class maps the flat list positions to section and row.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * The header and item type values must stay in 0 and 1, because getViewTypeCount reports 2 and
     * a ListView only recycles views whose type is below that count.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    /** Number of entries in the whole data set. */
    public abstract long getTotalItemCount();

    /**
     * The number of sections. Every section gets a header row, even one with no items.
     */
    public abstract int getSectionCount();

    /**
     * The number of item rows in a section, not counting its header.
     */
    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        // The count is each section's rows plus one header. For example, sections of 2 and 3 rows
        // give 3 + 4 = 7 list positions.
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object. Subclasses reach their data by section and row instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat position, so it follows the row's place in the list rather than its
        // data.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The section is looked up first because both header and item views need it.
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    /** The section a flat position falls in (its header or one of its rows). */
    final int getSectionForPosition(int position) {
        // Each section spans from start to end. With rows of 2 and 3, section 0 covers positions 0
        // to 2 and section 1 covers 3 to 6.
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return section;
            }
            start = end;
        }
        // A position past the last section maps to the last section. With no sections at all this
        // is -1.
        return getSectionCount() - 1;
    }

    /** The row within its section of a flat position; -1 for a section header. */
    final int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                // The header sits at start, so the result is -1 there and counts from 0 after it.
                // Position 4 with start 3 gives row 0.
                return position - start - 1;
            }
            start = end;
        }
        // A position past the end also returns -1, so isSectionHeader reports it as a header.
        return -1;
    }

    final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }
}
