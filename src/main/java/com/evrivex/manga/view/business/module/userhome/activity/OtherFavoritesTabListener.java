/*
 * Swaps the favorites fragment when the user picks another tab, building it through the activity's
 * index lookup.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;

final class OtherFavoritesTabListener implements RadioGroup.OnCheckedChangeListener {
	final OtherFavoritesActivity activity;

	OtherFavoritesTabListener(OtherFavoritesActivity otherfavoritesactivity) {
		activity = otherfavoritesactivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radiogroup, int i) {
		// Here i is the view id of the checked button, not a position. getInstanceByIndex maps
		// that id to a fragment.
		activity.currentFragment = activity.getInstanceByIndex(i);
		// commitAllowingStateLoss lets the swap go through even after the activity's state has
		// been saved, where a plain commit would throw.
		activity.fragmentManager.beginTransaction().replace(R.id.favoritesContent, activity.currentFragment).commitAllowingStateLoss();
	}
}
