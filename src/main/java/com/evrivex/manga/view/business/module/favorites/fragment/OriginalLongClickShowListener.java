/*
 * Long-press handler for the original list that passes the pressed position straight to the
 * fragment's showDialog.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AdapterView;

final class OriginalLongClickShowListener implements AdapterView.OnItemLongClickListener {
    final FavoritesOriginalFrament fragment;

    OriginalLongClickShowListener(FavoritesOriginalFrament favoritesoriginalframent) {
        super();
        fragment = favoritesoriginalframent;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        fragment.showDialog(i);
        // True marks the press as handled, so the list delivers no click after it.
        return true;
    }
}
