/*
 * Clickable text span that calls searchOtherSources on the search result fragment it was built
 * with whenever the spanned text is tapped.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

final class SearchOtherSourcesSpan extends ClickableSpan {

  final SearchResultMangaFragment fragment;

  SearchOtherSourcesSpan(SearchResultMangaFragment mangafragment) {
    this.fragment = mangafragment;
  }


  @Override
  public final void onClick(View widget) {
    this.fragment.searchOtherSources();
  }
}
