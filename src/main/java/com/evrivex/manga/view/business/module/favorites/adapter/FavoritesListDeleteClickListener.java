/*
 * Click handler for a row's delete button in FavoritesListAdapter. It builds a DownloadAlertDialog
 * for that row's book on the adapter's activity and sends the dialog's action to
 * FavoritesListDeleteConfirmListener.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.view.View;

import com.evrivex.manga.view.business.module.favorites.to.BookTO;

final class FavoritesListDeleteClickListener implements View.OnClickListener
{
    final FavoritesListAdapter adapter;
    /**
     * Captured when the row is bound, so the dialog is built for that row's book.
     */
    private final BookTO book;

    FavoritesListDeleteClickListener(FavoritesListAdapter adapter, BookTO book)
    {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public final void onClick(View view)
    {
        com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog downloadalertdialog = new com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog(adapter.activity, book);
        downloadalertdialog.setActionListener(new FavoritesListDeleteConfirmListener(this));
        // All six dialog rows and dividers are set VISIBLE (0), so the chapters, download and
        // delete options are all shown.
        downloadalertdialog.chaptersView.setVisibility(0);
        downloadalertdialog.titleDivider.setVisibility(0);
        downloadalertdialog.downloadView.setVisibility(0);
        downloadalertdialog.chaptersDivider.setVisibility(0);
        downloadalertdialog.deleteView.setVisibility(0);
        downloadalertdialog.downloadDivider.setVisibility(0);
    }
}
