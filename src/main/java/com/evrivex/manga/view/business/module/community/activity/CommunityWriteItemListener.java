/*
 * Handles a tap in the group pop-up of CommunityWriteActivity. It takes the group key at the
 * tapped position from the adapter, stores it, shows its resolved title on the group button,
 * resets the arrow icon and closes the pop-up.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.usertools.community.CommunityClient;

final class CommunityWriteItemListener implements AdapterView.OnItemClickListener {
	final CommunityWriteActivity activity;

	CommunityWriteItemListener(CommunityWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String key = (String) activity.groupAdapter.getGroupNames().get(position);
		activity.groupKey = key;
		activity.groupButton.setText(CommunityClient.getInstance()
				.resolveGroupTitle(activity.groupNames, activity.groupKey));
		activity.groupArrow.setImageResource(R.drawable.groupoff);
		activity.wind.dismiss();
		// Cleared after dismiss so that no stale pop-up stays referenced. A tap must arrive only
		// while wind is non-null, because dismiss is called on it first.
		activity.wind = null;
	}
}
