/*
 * Long-press handler for the fiction list that hands the pressed position to the fragment's
 * showDialog.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AdapterView;

final class FictionLongClickDialogListener implements AdapterView.OnItemLongClickListener {
    final FavoritesFictionFrament fragment;

    FictionLongClickDialogListener(FavoritesFictionFrament favoritesfictionframent) {
        super();
        fragment = favoritesfictionframent;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        fragment.showDialog(i);
        // True consumes the press, so no click is delivered after it.
        return true;
    }
}
