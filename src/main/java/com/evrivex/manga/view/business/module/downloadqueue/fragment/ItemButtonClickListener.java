/*
 * Records which row's options icon was tapped by copying the book's id, title and type from the
 * icon's tag, plus the row position, into the fragment's selected fields, then opens the options
 * dialog for that book. The fields must be set before showDialog, because DialogClickListener
 * reads them when a dialog button is pressed.
 */
package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import android.view.View;

import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

 /**
	 * remembers the tapped book and opens its options dialog
	 *
	 */
	final class ItemButtonClickListener implements View.OnClickListener {
	
		private final int position;
		private final DownloadBookTo bookTO;
		final DownloadQueueFragmentView.QueueAdapter adapter;
	
		ItemButtonClickListener(DownloadQueueFragmentView.QueueAdapter queueAdapter, int position,DownloadBookTo bookTO) {
			this.adapter = queueAdapter;
			this.position = position;
			this.bookTO = bookTO;
		}
	
		@Override
		public void onClick(View v) {
			adapter.fragment.selectedBookId = ((DownloadBookTo) v.getTag()).getBookID().toString();
			adapter.fragment.selectedTitle = ((DownloadBookTo) v.getTag()).getTitle();
			adapter.fragment.selectedType = ((DownloadBookTo) v.getTag()).getType();
			adapter.fragment.selectedIndex = position;
			adapter.fragment.showDialog(bookTO);
		}
	}
