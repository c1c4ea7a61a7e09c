/*
 * When the dialog's action fires, asks the adapter's deleteListener to refresh the list; if
 * setDeleteListener was never called, it does nothing.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

final class FavoritesListDeleteConfirmListener implements com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog.ActionListener
{
    final FavoritesListDeleteClickListener parent;

    FavoritesListDeleteConfirmListener(FavoritesListDeleteClickListener favoriteslistdeleteclicklistener)
    {
        parent = favoriteslistdeleteclicklistener;
    }

    @Override
    public final void onAction()
    {
        if(parent.adapter.deleteListener != null)
            parent.adapter.deleteListener.onRefresh();
    }
}
