/*
 * On pull-to-refresh, advances the category page counter and fetches the next page for the sort
 * held in categoriesSortLayout's tag. The tag is HOT, NEW or COM; any other tag fetches nothing.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

final class CategoriesRefreshListener implements OnRefreshListener<ListView> {

  final CategoriesDetailActivity activity;

  CategoriesRefreshListener(CategoriesDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
    // page is raised before the fetch starts, so each pull moves one page further than the last.
    activity.page += 1;
    if (activity.categoriesSortLayout.getTag().equals("HOT")) {
      activity.retrieveDataHot();
    } else if ("NEW".equals(activity.categoriesSortLayout.getTag())) {
      activity.retrieveDataNew();
    } else if ("COM".equals(activity.categoriesSortLayout.getTag())) {
      activity.retrieveDataCompleted();
    }
  }
}
