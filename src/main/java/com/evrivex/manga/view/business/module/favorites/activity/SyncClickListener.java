/*
 * Starts a cloud favorites fetch when the sync button is clicked, hiding the notice layout first;
 * SyncCallback shows it again only if the request fails.
 */
package com.evrivex.manga.view.business.module.favorites.activity;

import android.view.View;

import com.evrivex.manga.view.usertools.account.FavoritesManager;

/**
 * 同步按钮被点击时对应的事件处理<br>
 */
final class SyncClickListener implements View.OnClickListener {

  final FavoritesActivity activity;
  
  /**
   * constructor<br>
   */
  SyncClickListener(FavoritesActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    try {
      activity.noticeLayout.setVisibility(View.GONE);
    } catch (Exception e) {
      // just ignore this
    }
    FavoritesManager.fetchFavorites(activity.getActivity(), new SyncCallback(this));
  }

}
