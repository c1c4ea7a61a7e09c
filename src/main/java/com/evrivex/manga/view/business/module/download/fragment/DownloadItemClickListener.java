/*
 * Handles taps in the downloaded-books list. It takes the book at the tapped position from the
 * fragment's books list and asks the fragment to open that book's detail screen, with isDelete
 * false.
 */
package com.evrivex.manga.view.business.module.download.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	
	final  DownloadFragmentView fragmentView;
	
	DownloadItemClickListener(DownloadFragmentView dFViewView) {
		fragmentView = dFViewView;
	}
	
	    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	// position indexes books directly, so books must hold the same rows, in the same
	    	// order, as the adapter shows.
	    	DownloadBookTo correspondingDownloadTO = fragmentView.books.get(position);
	    	if(correspondingDownloadTO.getBookID().toString()!=null){
	    		fragmentView.gotoDownloadedDetial(correspondingDownloadTO.getBookID().toString(),
	    				correspondingDownloadTO.getTitle(),correspondingDownloadTO.getType(),false);
	    	}
	    }
	}
