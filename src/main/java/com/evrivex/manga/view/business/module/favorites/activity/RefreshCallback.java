/*
 * Refreshes the favorites activity's current fragment after a repository sync reports newly
 * inserted books, reaching the activity through the SyncCallback and SyncClickListener it was
 * built from; any exception, such as a missing fragment, is logged and dropped.
 */
package com.evrivex.manga.view.business.module.favorites.activity;

import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository.DoneCallback;

final class RefreshCallback implements DoneCallback {

  final SyncCallback parent;
  
  RefreshCallback(SyncCallback parent) {
    this.parent = parent;
  }
  
  @Override
  public final void onDone() {
    try {
      parent.parent.activity.currentFragment.refresh();
    } catch (Exception e) {
      DebugLog.logError(e.getMessage(), e);
    }
  }

}
