/*
 * Hands the fetched cloud favorites to a new FavoriteBookRepository sync, paired with a
 * RefreshCallback so the visible shelf is refreshed once new books are stored; a failed request
 * makes the notice layout visible again.
 */
package com.evrivex.manga.view.business.module.favorites.activity;

import android.view.View;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;
import com.evrivex.manga.view.business.module.favorites.repository.impl.FavoriteBookRepository;

/**
 * 同步完成后执行的操作<br>
 */
final class SyncCallback implements DataCallback {

  final SyncClickListener parent;
  
  SyncCallback(SyncClickListener parent) {
    this.parent = parent;
  }
  
  @Override
  public final void notifyData(UserJsonTO result) {
    // notifyAfter is false here, so local favorites missing from the cloud list are not passed
    // back to FavoritesManager on this path.
    new FavoriteBookRepository(parent.activity.getActivity()).sync(result, new RefreshCallback(this), false);
  }

  @Override
  public final void notifyData(ResultTO result) {

  }

  @Override
  public final void onRequestFailed(HttpException exception) {
    try {
      parent.activity.noticeLayout.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      // just ignore this
    }
  }

}
