/*
 * Opens the action dialog for one related-manga row. The dialog is built on the adapter's Activity
 * with the row's book, and it shows the chapters entry with its title divider and the delete entry
 * with its divider. MangaRelatedDialogCallback is attached, so a completed action refreshes
 * through the adapter's ActionCallback.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.view.View;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

final class MangaRelatedDialogClickListener implements View.OnClickListener {
    final MangaRelatedListAdapter adapter;
    private final BookTO book;

    MangaRelatedDialogClickListener(MangaRelatedListAdapter adapter, BookTO book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        final DownloadAlertDialog dialog = new DownloadAlertDialog(adapter.activity, book);
        dialog.setActionListener(new MangaRelatedDialogCallback(this));

        dialog.chaptersView.setVisibility(View.VISIBLE);
        dialog.titleDivider.setVisibility(View.VISIBLE);

        dialog.deleteView.setVisibility(View.VISIBLE);
        dialog.downloadDivider.setVisibility(View.VISIBLE);

    }
}
