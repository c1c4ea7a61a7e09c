/*
 * Opens the action dialog for one fan-work row when the row's menu image is tapped. The dialog is
 * built on the adapter's Activity with the row's book, and its delete entry and divider are made
 * visible. FanworkDialogCallback is attached, so a completed action triggers the adapter's refresh
 * callback.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.view.View;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

final class FanworkDialogClickListener implements View.OnClickListener {
    final FanworkAdapter adapter;
    private final BookTO book;

    FanworkDialogClickListener(FanworkAdapter adapter, BookTO book) {
        this.adapter = adapter;
        this.book = book;
    }


    @Override
    public void onClick(View view) {
        final DownloadAlertDialog dialog = new DownloadAlertDialog(adapter.activity, book);
        dialog.setActionListener(new FanworkDialogCallback(this));
        dialog.deleteView.setVisibility(View.VISIBLE);
        dialog.downloadDivider.setVisibility(View.VISIBLE);
    }
}
