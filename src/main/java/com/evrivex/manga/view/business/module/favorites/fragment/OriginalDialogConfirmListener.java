/*
 * Dialog action hook for original favorites that turns each confirmed action into a refresh on the
 * fragment's callback.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

final class OriginalDialogConfirmListener implements DownloadAlertDialog.ActionListener {
    final FavoritesOriginalFrament fragment;

    OriginalDialogConfirmListener(FavoritesOriginalFrament favoritesoriginalframent) {
        super();
        fragment = favoritesoriginalframent;
    }

    @Override
    public final void onAction() {
        // callback may be unset, and then the action does nothing.
        if (fragment.callback != null) {
            fragment.callback.onRefresh();
        }
    }
}
