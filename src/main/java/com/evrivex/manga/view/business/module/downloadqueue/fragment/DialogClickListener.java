/*
 * Handles the two buttons of the book options dialog, using the book that ItemButtonClickListener
 * stored in the fragment's selected fields; nothing happens while no book has been selected.
 */
package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

/**
 * dialog clicklistener
 */
final class DialogClickListener implements View.OnClickListener{
	final DownloadQueueFragmentView fragment;

	DialogClickListener(DownloadQueueFragmentView dqfv) {
		this.fragment = dqfv;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downloadAlertDialogEditDownLoading:
			if (fragment.selectedBookId!=null) {
				fragment.gotoDownloadQueueDetial(fragment.selectedBookId,fragment.selectedTitle,fragment.selectedType);
				DownloadAlertDialog.getDialog().dismiss();
			}
			break;
		case R.id.downloadAlertDialogDeleteAll:
			if (fragment.selectedBookId!=null) {
				// Deletes the book's unfinished chapters, drops the row at selectedIndex,
				// refreshes the list and closes the dialog, then rebuilds the lists from the
				// database so counts and the empty view match.
				fragment.deleteDownloadBook(fragment.selectedBookId,fragment.selectedType);
				fragment.bookList.remove(fragment.selectedIndex);
				fragment.adapter.notifyDataSetChanged();
				DownloadAlertDialog.getDialog().dismiss();
				fragment.booksInfoView();
			}
			break;
		default:
			break;
		}
	}
}
