/*
 * Dialog action hook for fiction favorites that passes each confirmed action on to the fragment's
 * callback as a refresh.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

final class FictionDialogConfirmListener implements DownloadAlertDialog.ActionListener {
    final FavoritesFictionFrament fragment;

    FictionDialogConfirmListener(FavoritesFictionFrament favoritesfictionframent) {
        super();
        fragment = favoritesfictionframent;
    }

    @Override
    public final void onAction() {
        // callback may be unset, and then the action does nothing.
        if (fragment.callback != null) {
            fragment.callback.onRefresh();
        }
    }
}
