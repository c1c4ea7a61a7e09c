/*
 * Click handler for the plain result list. It opens DetailActivity for the tapped item in the
 * fragment's items list, passing that item's id and type as extras.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class SearchResultOriginalItemClickListener implements AdapterView.OnItemClickListener {

  final SearchResultOriginalFragment fragment;

  SearchResultOriginalItemClickListener(SearchResultOriginalFragment originalfragment) {
    this.fragment = originalfragment;
  }


  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Bundle extras = new Bundle();
    // The item is looked up by adapter position on each use. A null id is skipped before putLong
    // would unbox it, so such rows open nothing.
    if (((JsonTO) this.fragment.items.get(position)).getId() != null) {
      extras.putLong(ExtraKeys.bookIdKey, ((JsonTO) this.fragment.items.get(position)).getId());
      extras.putString(ExtraKeys.typeKey, ((JsonTO) this.fragment.items.get(position)).getType());
      Intent intent = new Intent(this.fragment.getActivity(), DetailActivity.class);
      intent.putExtras(extras);
      this.fragment.startActivity(intent);
    }
  }

}
