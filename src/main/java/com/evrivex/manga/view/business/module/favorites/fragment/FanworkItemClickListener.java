/*
 * Tapping a fanwork favorite first stores the list's scroll position in the fragment, then opens
 * FanworkDetailActivity for a result. It passes the tapped book, its index, its update time, and a
 * wrapper BookTO whose child list is the fragment's whole book list.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.fanwork.activity.FanworkDetailActivity;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

import java.io.Serializable;

final class FanworkItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesFanworkFrament fragment;

    FanworkItemClickListener(FavoritesFanworkFrament favoritesfanworkframent) {
        super();
        fragment = favoritesfanworkframent;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Saved before leaving so the first visible row and its pixel offset can be restored
        // later. An empty list has no child 0, so the offset falls back to 0.
        fragment.firstVisiblePosition = fragment.refreshListView.getFirstVisiblePosition();
        View firstChild = fragment.refreshListView.getChildAt(0);
        fragment.topOffset = firstChild != null ? firstChild.getTop() : 0;
        Intent intent = new Intent(fragment.context, FanworkDetailActivity.class);
        Bundle bundle = new Bundle();
        // A fresh wrapper is built on each tap and also kept in the fragment as selectedBook.
        fragment.selectedBook = new BookTO();
        fragment.selectedBook.setChild(fragment.bookList);
        bundle.putBoolean("isFavorites", true);
        // list positions are shifted by one against the book list
        bundle.putSerializable(ExtraKeys.bookToKey, (Serializable) fragment.bookList.get(i - 1));
        bundle.putSerializable(ExtraKeys.allFanworkBookToKey, fragment.selectedBook);
        // For example, a tap on list position 3 sends the book at index 2 and the position 2.
        bundle.putInt(ExtraKeys.positionKey, i - 1);
        bundle.putString("updateTime", ((BookTO) fragment.bookList.get(i - 1)).getUpdateTime());
        intent.putExtras(bundle);
        // Request code 1 identifies this launch when its result comes back to the fragment.
        fragment.startActivityForResult(intent, 1);
    }
}
