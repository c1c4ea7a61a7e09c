/*
 * Replaces the search result fragment whenever a tab is checked, building it from the activity's
 * stored results with the failure flag set at construction.
 */
package com.evrivex.manga.view.business.module.search.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;

final class SearchTabListener implements RadioGroup.OnCheckedChangeListener {

	private final boolean isFailed;
	final SearchResultActivity activity;

	SearchTabListener(SearchResultActivity activity, boolean isFailed) {
		this.activity = activity;
		this.isFailed = isFailed;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int i) {
		Fragment curFragment = activity.getInstanceByIndex(i, isFailed);
		// commitAllowingStateLoss lets the swap go through even after the activity has saved its
		// state, though the change may then be lost on restore.
		activity.fragmentManager.beginTransaction()
				.replace(R.id.searchResultContent, curFragment)
				.commitAllowingStateLoss();
	}

}
