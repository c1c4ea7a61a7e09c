/*
 * Tapping a manga favorite stores the list's scroll position in the fragment and opens
 * DetailActivity with the tapped book's numeric id and type.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class MangaItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesMangaFrament fragment;

    MangaItemClickListener(FavoritesMangaFrament favoritesmangaframent) {
        super();
        fragment = favoritesmangaframent;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Saved so the fragment can restore the same row and pixel offset later. An empty list
        // yields offset 0.
        fragment.firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
        View firstChild = fragment.listView.getChildAt(0);
        fragment.topOffset = firstChild != null ? firstChild.getTop() : 0;
        // Position i indexes bookList directly, with no header shift.
        BookTO bookto = (BookTO) fragment.bookList.get(i);
        Bundle bundle = new Bundle();
        // getBookID must be a decimal string in long range. Otherwise parseLong throws
        // NumberFormatException before the activity starts.
        bundle.putLong(ExtraKeys.bookIdKey, Long.parseLong(bookto.getBookID()));
        bundle.putString(ExtraKeys.typeKey, bookto.getType());
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
