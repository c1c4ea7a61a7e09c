/*
 * Handler for a row's re-download icon that builds and shows a two-button dialog from the
 * alert_dialog layout. The button labelled ok goes to the adapter's shared listener, which
 * dismisses the dialog. The button labelled redownload gets a RedownloadConfirmListener carrying
 * this row's chapters and book. The dialog is kept in the adapter's dialog field so both paths can
 * dismiss it.
 */
package com.evrivex.manga.view.business.module.download.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.activity.DialogStyler;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

import java.util.List;

final class RedownloadClickListener implements View.OnClickListener {
    /**
     * Untyped list the adapter's query returned when the row was bound; RedownloadConfirmListener
     * casts each element to AddedToDownloadTO.
     */
    private final List chapters;
    private final DownloadBookTo book;
    final DownloadBookAdapter adapter;

    RedownloadClickListener(DownloadBookAdapter adapter, List chapters, DownloadBookTo book) {
    	this.adapter = adapter;
        this.chapters = chapters;
        this.book = book;
    }
    
    /**
     * Alert dialog triggered by the download icon in the list widget (when there
     * are unsuccessfully downloaded items)
     */
    @Override
    public void onClick(View arg0) {

        // Build the dialog box
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(adapter.activity);
        View layout = inflater.inflate(R.layout.alert_dialog, null);
        TextView dialogTitle = (TextView) layout
                .findViewById(R.id.alertDialogTitle);
        TextView dialogTextContent = (TextView) layout
                .findViewById(R.id.alertDialogcontent);
        TextView dialogNo = (TextView) layout
                .findViewById(R.id.alertDialogNo);
        TextView dialogYes = (TextView) layout
                .findViewById(R.id.alertDialogYes);

        // Populate the text content
        dialogTitle.setText(adapter.activity
                .getString(R.string.redownload_dialog_title));

        dialogTextContent.setText(adapter.activity
                .getString(R.string.redownload_dialog_book_content));
        dialogNo.setText(adapter.activity.getString(R.string.ok));
        dialogYes.setText(adapter.activity.getString(R.string.redownload));
        dialogNo.setOnClickListener(adapter.dialogClickListener);
        dialogYes.setOnClickListener(new RedownloadConfirmListener(adapter, chapters, book));
        // Create, assign style, and show the dialog
        adapter.dialog = new Dialog(adapter.activity, R.style.dialog);
        adapter.dialog.setContentView(layout);
        adapter.dialog.show();

        DialogStyler ds = new DialogStyler();
        ds.applyStyle(adapter.dialog);

        // Taps outside the dialog do not close it; it closes through its buttons or the back key.
        adapter.dialog.setCanceledOnTouchOutside(false);
    }
}
