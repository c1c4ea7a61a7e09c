/*
 * Click handler for a row's option icon. It first copies the row's book id, title, type and list
 * position into the adapter's selection fields, then opens a DownloadAlertDialog for the book with
 * its reading, summary, delete and delete-all rows shown. The reading, delete and delete-all rows
 * share the adapter's dialogClickListener, which reads those selection fields, so the fields are
 * set before any of those rows can be clicked.
 */
package com.evrivex.manga.view.business.module.download.adapter;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

/**
 * Handles user selecting the option icon action on a book in the list.
 */
final class BookActionClickListener implements View.OnClickListener {
    private final String bookId;
    private final String bookTitle;
    private final String bookType;
    /**
     * Index of the book in the adapter's list when the row was bound; delete-all removes the list
     * entry at this index.
     */
    private final int position;
    private final DownloadBookTo book;
    final DownloadBookAdapter adapter;

    BookActionClickListener(DownloadBookAdapter adapter, String bookId, String bookTitle,
            String bookType, int position, DownloadBookTo book) {
    	this.adapter = adapter;
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        this.bookType = bookType;
        this.position = position;
        this.book = book;
    }

    /**
     * Handles user selecting the option icon action on a book in the list.
     */

    @Override
    public void onClick(View v) {
        adapter.selectedBookId = this.bookId;
        adapter.selectedTitle = this.bookTitle;
        adapter.selectedType = this.bookType;
        adapter.selectedPosition = this.position;

        DownloadAlertDialog alertDialog = new DownloadAlertDialog(adapter.activity, book);

        alertDialog.titleDivider.setVisibility(View.VISIBLE);

        alertDialog.startReadingView.setVisibility(View.VISIBLE);
        alertDialog.startReadingDivider.setVisibility(View.VISIBLE);

        alertDialog.summaryView.setVisibility(View.VISIBLE);
        alertDialog.summaryDivider.setVisibility(View.VISIBLE);

        alertDialog.deleteView.setVisibility(View.VISIBLE);
        // The delete row is relabelled with the delete_chapter string; its click passes true as
        // the last argument to gotoDownloadedDetial instead of removing anything here.
        alertDialog.deleteView.setText(adapter.activity.getString(R.string.delete_chapter));
        alertDialog.deleteDivider.setVisibility(View.VISIBLE);

        alertDialog.deleteAllView.setVisibility(View.VISIBLE);

        // Assign onclick event handler
        alertDialog.startReadingView
                .setOnClickListener(adapter.dialogClickListener);
        alertDialog.deleteView.setOnClickListener(adapter.dialogClickListener);
        alertDialog.deleteAllView
                .setOnClickListener(adapter.dialogClickListener);
    }
}
