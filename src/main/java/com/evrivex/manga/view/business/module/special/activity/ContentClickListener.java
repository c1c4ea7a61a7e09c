/*
 * Opens the detail screen for a tapped row in the special-topic content list. It maps the list
 * position to an entry of the activity's items, takes the number after the last slash of that
 * entry's views string as the book id, and passes it with the entry's type to DetailActivity.
 */
package com.evrivex.manga.view.business.module.special.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class ContentClickListener implements AdapterView.OnItemClickListener{
	final SpecialActivity activity;

	ContentClickListener(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// Subtract one for the header view; a tap on the header itself is ignored.
		if (position < 1) {
			return;
		}
		// items is read at tap time, so it is always the list most recently set by the activity's
		// notifyDataSetChanged.
		JsonTO item = activity.items.get(position-1);
		
		// Example: views "x/y/123" gives id 123; if the text after the last slash is not a whole
		// number, Long.parseLong throws NumberFormatException.
		String views = item.getViews();
		//表示当前条目是漫画(views表示漫画所在的id)
		long cartoonId = Long.parseLong(views.substring(views.lastIndexOf("/") + 1,views.length()));                  				                      
    	Bundle mBundle = new Bundle();
		mBundle.putLong(ExtraKeys.bookIdKey, cartoonId);
		mBundle.putString(ExtraKeys.typeKey, this.activity.items.get(position-1).getType());
		Intent mIntent = new Intent(this.activity,DetailActivity.class);
		mIntent.putExtras(mBundle);
		this.activity.startActivity(mIntent);
	}
	
}
