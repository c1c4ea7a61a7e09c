/*
 * On any grid item click, passes the activity's selectedIndex to the adapter as the pre-selected
 * count and redraws the grid; the clicked position is not used.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final PictrueDetailShowActivity activity;

    GridItemClickListener(final PictrueDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        activity.adapter.setPreSelectedCount(activity.selectedIndex);
        activity.adapter.notifyDataSetChanged();
    }
}
