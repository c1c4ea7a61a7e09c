/*
 * Clickable text span that, when tapped, calls searchOtherSources on the search result fragment
 * held by the given section adapter.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

final class HolderSearchOtherSourcesSpan extends ClickableSpan {

  final SearchResultMangaFragment.MangaSectionAdapter holder;

  HolderSearchOtherSourcesSpan(SearchResultMangaFragment.MangaSectionAdapter mangasectionadapter) {
    holder = mangasectionadapter;
  }

  @Override
  public final void onClick(View v) {
    this.holder.fragment.searchOtherSources();
  }
}
