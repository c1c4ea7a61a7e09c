/*
 * Handles the category screen's sort controls. The sort button toggles sortPopup under
 * categoriesSortLayout. Each of the three choices closes the popup and records HOT, NEW or COM in
 * that layout's tag, where CategoriesRefreshListener reads it. It shows only its own arrow,
 * restarts paging and fetches the first page for that sort.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrivex.manga.usedtion.R;

final class CategoriesSortClickListener implements OnClickListener {

  final CategoriesDetailActivity activity;

  CategoriesSortClickListener(CategoriesDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View itemView) {
    switch (itemView.getId()) {
      case R.id.show_categories_sort:
        if (activity.sortPopup.isShowing()) {
          activity.sortPopup.dismiss();
        } else {
                    /* Bring up sort popup */
          activity.sortPopup
              .showAsDropDown(activity.categoriesSortLayout, CategoriesDetailActivity.screenWidth - activity.sortPopup.getWidth(), 0);
        }
        break;
      case R.id.categories_sort_hot:
        activity.sortPopup.dismiss();
        activity.categoriesSortLayout.setTag("HOT");
        activity.categoriesSortIcon.setVisibility(View.VISIBLE);
        activity.hotArrow.setVisibility(View.VISIBLE);
        activity.newArrow.setVisibility(View.INVISIBLE);
        activity.completedArrow.setVisibility(View.INVISIBLE);
        // Paging restarts at 1 before the adapter is cleared and refilled, and later refreshes
        // count up from here.
        activity.page = 1;
        activity.clearAdpter();
        activity.retrieveDataHot();
        break;
      case R.id.categories_sort_new:
        activity.sortPopup.dismiss();
        activity.categoriesSortLayout.setTag("NEW");
        activity.categoriesSortIcon.setVisibility(View.VISIBLE);
        activity.hotArrow.setVisibility(View.INVISIBLE);
        activity.newArrow.setVisibility(View.VISIBLE);
        activity.completedArrow.setVisibility(View.INVISIBLE);
        // Only the NEW and COM choices scroll the list back to the top before reloading; HOT does
        // not.
        activity.listView.scrollTo(0, 0);
        activity.page = 1;
        activity.clearAdpter();
        activity.retrieveDataNew();
        break;
      case R.id.categories_sort_com:
        activity.sortPopup.dismiss();
        activity.categoriesSortLayout.setTag("COM");
        activity.categoriesSortIcon.setVisibility(View.VISIBLE);
        activity.hotArrow.setVisibility(View.INVISIBLE);
        activity.newArrow.setVisibility(View.INVISIBLE);
        activity.completedArrow.setVisibility(View.VISIBLE);
        activity.listView.scrollTo(0, 0);
        activity.page = 1;
        activity.clearAdpter();
        activity.retrieveDataCompleted();
        break;
    }
  }
}
