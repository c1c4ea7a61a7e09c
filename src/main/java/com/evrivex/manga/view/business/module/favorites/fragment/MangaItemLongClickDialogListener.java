/*
 * Long-press handler for the manga list that hands the pressed position to the fragment's
 * showDialog.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AdapterView;

final class MangaItemLongClickDialogListener implements AdapterView.OnItemLongClickListener {
    final FavoritesMangaFrament fragment;

    MangaItemLongClickDialogListener(FavoritesMangaFrament favoritesmangaframent) {
        super();
        fragment = favoritesmangaframent;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        fragment.showDialog(i);
        // Returning true consumes the press, so no item click follows it.
        return true;
    }
}
