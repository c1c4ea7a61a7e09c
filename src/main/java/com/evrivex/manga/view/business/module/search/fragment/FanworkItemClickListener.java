/*
 * Opens the fanwork detail screen for a tapped row of the fanwork search list. It sends the tapped
 * entry, the fragment's whole searchResult and the row position as extras. It reads the fragment's
 * package-visible items and searchResult fields when the tap happens, so it sees whatever
 * notifyDataSetChanged last stored there.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.fanwork.activity.FanworkDetailActivity;

final class FanworkItemClickListener implements AdapterView.OnItemClickListener {

	final SearchResultFanworkFragment fragment;
	/**
	 * 构造器
	 */
	FanworkItemClickListener(SearchResultFanworkFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Bundle localBundle = new Bundle();
		// An entry with a null id is ignored, so tapping it opens nothing.
		if(fragment.items.get((int) position).getId() != null){

			localBundle.putSerializable(ExtraKeys.jsonToKey,
					fragment.items.get((int) position));
			localBundle.putSerializable(ExtraKeys.allFanworkJsonToKey,
					fragment.searchResult);
			localBundle.putInt(ExtraKeys.positionKey, position);
			Intent it = new Intent(fragment.getActivity(),
					FanworkDetailActivity.class);
			it.putExtras(localBundle);
			fragment.startActivity(it);
		}	
	}
}
