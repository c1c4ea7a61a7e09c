/*
 * Declares an abstract BaseAdapter that adds one operation, replacing the shown list of books, so
 * every subclass can be handed a new list the same way.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.widget.BaseAdapter;

import com.evrivex.manga.view.business.module.favorites.to.BookTO;

import java.util.List;

public abstract class BookAdapterBase extends BaseAdapter {

    public abstract void setBooks(List<BookTO> books);

}
