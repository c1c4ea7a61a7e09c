/*
 * Click handler for the sectioned, pinned-header result list. It maps a tap back to the result
 * item and opens DetailActivity for it, passing the item's id and type as extras.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;

import java.util.List;

final class SearchResultMangaItemClickListener extends PinnedHeaderListView.OnItemClickListener {

  final SearchResultMangaFragment fragment;

  SearchResultMangaItemClickListener(SearchResultMangaFragment mangafragment) {
    this.fragment = mangafragment;
  }


  @Override
  public final void onItemClick(int sectionPosition, int itemPosition) {
    // The section index selects a key from sectionKeys, and that key selects the section's list in
    // sectionItems. Neither index is range-checked here.
    JsonTO item =
        this.fragment.sectionItems.get(this.fragment.sectionKeys.get(sectionPosition)).get(
            itemPosition);
    Bundle extras = new Bundle();
    // getId returns an object here, so this null check keeps putLong from unboxing null. An item
    // without an id starts nothing.
    if (item.getId() != null) {
      extras.putLong(ExtraKeys.bookIdKey, item.getId());
      extras.putString(ExtraKeys.typeKey, item.getType());
      Intent intent = new Intent(this.fragment.getActivity(), DetailActivity.class);
      intent.putExtras(extras);
      this.fragment.startActivity(intent);
    }
  }

}
