/*
 * Opens the book detail screen for a tapped row of the fiction search list, passing only the
 * entry's id and type, not the entry itself. It reads the fragment's items list when the tap
 * happens, so the row position indexes the same list the adapter shows.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class FictionItemClickListener implements AdapterView.OnItemClickListener {

	final SearchResulFictionFragment fragment;
	
	/**
	 * 构造器
	 * 
	 * @param fragment
	 */
	FictionItemClickListener(SearchResulFictionFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle localBundle = new Bundle();
		// A null id skips the row; otherwise putLong would unbox getId() and throw.
		if(fragment.items.get((int) position).getId() != null){
			localBundle.putLong(ExtraKeys.bookIdKey,
					fragment.items.get((int) position).getId());
			localBundle.putString(ExtraKeys.typeKey,
					fragment.items.get((int) position).getType());
			
			Intent it = new Intent(fragment.getActivity(),
					DetailActivity.class);
			it.putExtras(localBundle);
			fragment.startActivity(it);
		}
		
	}

}
