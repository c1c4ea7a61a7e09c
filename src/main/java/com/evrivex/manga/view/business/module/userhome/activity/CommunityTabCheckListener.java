/*
 * Switches the community screen's pane when a tab is checked: getInstanceByIndex maps the checked
 * view id to a fragment, which is kept in currentFragment and replaces the content of the
 * favoritesContent container.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;

/**
 * On Check Changed Listener
 */
final class CommunityTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final UserHomeCommunityActivity activity;
	
	CommunityTabCheckListener(UserHomeCommunityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.currentFragment = activity.getInstanceByIndex(checkedId);
		activity.fragmentManager.beginTransaction().replace(R.id.favoritesContent, activity.currentFragment).commit();
	}
}
