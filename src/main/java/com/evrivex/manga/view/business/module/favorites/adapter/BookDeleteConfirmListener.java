/*
 * When the dialog's action fires, asks the owning MangaListAdapter's actionListener to refresh; if
 * no listener was set, nothing happens.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

final class BookDeleteConfirmListener implements com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog.ActionListener
{
    final BookDeleteClickListener parent;

    BookDeleteConfirmListener(BookDeleteClickListener bookdeleteclicklistener)
    {
        parent = bookdeleteclicklistener;
    }

    @Override
    public final void onAction()
    {
        if(parent.host.actionListener != null)
            parent.host.actionListener.onRefresh();
    }
}
