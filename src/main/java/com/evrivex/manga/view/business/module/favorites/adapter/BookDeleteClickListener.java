/*
 * Click handler for a book's menu button in MangaListAdapter. It builds a DownloadAlertDialog for
 * that book on the adapter's activity and sends the dialog's action to BookDeleteConfirmListener.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.view.View;

import com.evrivex.manga.view.business.module.favorites.to.BookTO;

final class BookDeleteClickListener implements View.OnClickListener
{
    final MangaListAdapter host;
    private final BookTO book;

    BookDeleteClickListener(MangaListAdapter adapter, BookTO book)
    {
        host = adapter;
        this.book = book;
    }

    @Override
    public final void onClick(View view)
    {
        com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog downloadalertdialog = new com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog(host.activity, book);
        downloadalertdialog.setActionListener(new BookDeleteConfirmListener(this));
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
