/*
 * Answers a refresh from the favorites action callback by having OtherFavoritesFragment fetch its
 * book data again through retrieveData.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;

final class OtherFavoritesChangeListener
  implements ActionCallback
{
  final OtherFavoritesFragment fragment;

  OtherFavoritesChangeListener(OtherFavoritesFragment otherFavoritesFragment)
  {
    this.fragment = otherFavoritesFragment;
  }

  public final void onRefresh()
  {
    this.fragment.retrieveData();
  }
}
