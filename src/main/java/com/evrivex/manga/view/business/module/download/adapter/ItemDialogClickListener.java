/*
 * Single click handler shared by the download dialogs; it picks its action from the clicked view's
 * id and reads the book chosen through the adapter's selection fields. Closing the re-download
 * dialog dismisses the adapter's stored dialog, while the reading and delete choices dismiss the
 * dialog returned by DownloadAlertDialog.getDialog(). Ids it does not know are ignored.
 */
package com.evrivex.manga.view.business.module.download.adapter;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

/**
 * Handles onclick events for the dialogs
 */
final class ItemDialogClickListener implements View.OnClickListener {
	final DownloadBookAdapter adapter;
	
	ItemDialogClickListener(DownloadBookAdapter adapter) {
		this.adapter = adapter;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
            // User closes the re-download dialog
            case R.id.alertDialogNo:
                if (adapter.dialog != null) {
                    adapter.dialog.dismiss();
                }
                break;
                
            // User selected start reading the book
            case R.id.downloadAlertDialogStartingReading:
                if (adapter.selectedBookId != null) {

                    adapter.fragmentView.gotoDownloadedDetial(adapter.selectedBookId,
                            adapter.selectedTitle, adapter.selectedType, false);
                    
                    DownloadAlertDialog.getDialog().dismiss();
                }
                break;
                
            // User selected delete a chapter
            case R.id.downloadAlertDialogDelete:
                
                // Passes true as the last argument, where starting to read passes false.
                adapter.fragmentView.gotoDownloadedDetial(adapter.selectedBookId,
                        adapter.selectedTitle, adapter.selectedType, true);
                
                DownloadAlertDialog.getDialog().dismiss();
                break;
                
            // User selected delete the entire book
            case R.id.downloadAlertDialogDeleteAll:
                if (adapter.selectedBookId != null) {
                    // Order matters: records are removed using the selection, then the list entry
                    // at selectedPosition, then the list is refreshed. Removing by position needs
                    // the list unchanged since the option icon was clicked.
                    adapter.removeFailedDownloads(adapter.selectedBookId, adapter.selectedType);
                    adapter.books.remove(adapter.selectedPosition);
                    adapter.notifyDataSetChanged();
                    DownloadAlertDialog.getDialog().dismiss();
                    // Called last, so the fragment's info view is refreshed after the book is gone
                    // from the list.
                    adapter.fragmentView.downloadedBooksInfoView();
                }
                break;

            default:
                break;
        }
    }

}
