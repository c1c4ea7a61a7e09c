/*
 * Opens the detail screen for a tapped recent entry, passing its book ID and type as extras.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

final class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final RecentFragmentView fragment;

    RecentItemClickListener(RecentFragmentView fragment) {
        this.fragment = fragment;
    }

    /**
     * when item clicked, go to detail activity
     * @param adapterView adapter view
     * @param view view
     * @param position position
     * @param l view id
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long l) {
        // The position indexes the fragment's current list, which retrieveData also gave to the
        // adapter.
        RecentTO recent = fragment.recentItems.get(position);
        Bundle extras = new Bundle();
        // The book ID is stored as a string and must parse as a long, or Long.parseLong throws
        // NumberFormatException.
        extras.putLong(ExtraKeys.bookIdKey, Long.parseLong(recent.getBookID()));
        extras.putString(ExtraKeys.typeKey, recent.getType());
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        intent.putExtras(extras);
        fragment.startActivity(intent);
    }
}
