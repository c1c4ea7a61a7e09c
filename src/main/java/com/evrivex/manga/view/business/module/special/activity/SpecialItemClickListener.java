/*
 * Opens SpecialActivity for a tapped row of the special-topic list, passing it the allContents URL
 * built from that topic's id.
 */
package com.evrivex.manga.view.business.module.special.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.config.AppConstants;

final class SpecialItemClickListener implements AdapterView.OnItemClickListener{
	final SpecialListActivity activity;

	SpecialItemClickListener(SpecialListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
		// The position is shifted by one, so row 1 maps to items[0].
		JsonTO item = this.activity.items.get(position-1);
						
		Intent mIntent = new Intent(this.activity, SpecialActivity.class);
		Bundle mBundle = new Bundle();
		// Example: id 42 gives ".../special/allContents/42".
		String url="http://b.comics.example/mangaapi/android/special/allContents/"+item.getId();
		mBundle.putString(AppConstants.allContentsKey, url);
		mIntent.putExtras(mBundle);
		this.activity.startActivity(mIntent);
	}
}
