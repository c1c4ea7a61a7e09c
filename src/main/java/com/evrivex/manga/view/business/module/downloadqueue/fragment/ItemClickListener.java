/*
 * Opens the detail screen for a tapped row, taking the book from bookList at the position the
 * adapter drew, so bookList must match the displayed rows when the tap arrives.
 */
package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

/**
 * itemclick
 *
 */
final class ItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final DownloadQueueFragmentView fragment;
	ItemClickListener(DownloadQueueFragmentView dqfv) {
		this.fragment = dqfv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final DownloadBookTo bookTO = fragment.bookList.get(position);
		if (bookTO.getBookID().toString() != null) {
			fragment.gotoDownloadQueueDetial(bookTO.getBookID().toString(), bookTO
					.getTitle(), bookTO.getType());
		}
	}
	
}
