/*
 * Tapping an original favorite opens DetailActivity with the tapped book's numeric id and type.
 * Unlike the manga and fiction handlers, it saves no scroll position first.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class OriginalItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesOriginalFrament fragment;

    OriginalItemClickListener(FavoritesOriginalFrament favoritesoriginalframent) {
        super();
        fragment = favoritesoriginalframent;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position i indexes bookList directly, with no header shift.
        BookTO bookto = (BookTO) fragment.bookList.get(i);
        Bundle bundle = new Bundle();
        // getBookID must be a decimal string in long range. Otherwise parseLong throws
        // NumberFormatException and nothing starts.
        bundle.putLong(ExtraKeys.bookIdKey, Long.parseLong(bookto.getBookID()));
        bundle.putString(ExtraKeys.typeKey, bookto.getType());
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
