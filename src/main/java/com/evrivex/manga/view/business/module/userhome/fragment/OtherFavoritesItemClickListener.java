/*
 * Opens the detail screen for a tapped book in another user's favorites, passing the book's id and
 * type in a bundle.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class OtherFavoritesItemClickListener
  implements AdapterView.OnItemClickListener
{
  final OtherFavoritesFragment fragment;
  
  OtherFavoritesItemClickListener(OtherFavoritesFragment aOtherFavoritesFragment)
  {
    this.fragment = aOtherFavoritesFragment; }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes the fragment's books list directly, so the grid's items must stay in
    // the same order as that list.
    BookTO book = (BookTO) this.fragment.books.get(position);
    Bundle bundle = new Bundle();
    // Long.parseLong throws NumberFormatException if the book id is null or not a decimal number.
    bundle.putLong(ExtraKeys.bookIdKey, Long.parseLong(book.getBookID()));
    bundle.putString(ExtraKeys.typeKey, book.getType());

    Intent intent = new Intent(this.fragment.getActivity(), DetailActivity.class);
    intent.putExtras(bundle);
    this.fragment.startActivity(intent);
  }
}
