/*
 * Replaces the favorites content area with the fragment for the newly checked tab and stores it as
 * currentFragment, the one RefreshCallback refreshes after a sync.
 */
package com.evrivex.manga.view.business.module.favorites.activity;

import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;

/**
 * 菜单被点击时的事件处理<br>
 */
final class TabChangeListener implements RadioGroup.OnCheckedChangeListener {
  
  final FavoritesActivity activity;
  
  /**
   * constructor<br>
   */
  TabChangeListener(FavoritesActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    // The checked button's view id is passed as is, and the field is set before the transaction so
    // later refreshes reach the fragment being shown.
    activity.currentFragment = activity.getInstanceByIndex(checkedId);
    activity.fragmentManager.beginTransaction().replace(R.id.favoritesContent, activity.currentFragment).commit();
  }
  
}
