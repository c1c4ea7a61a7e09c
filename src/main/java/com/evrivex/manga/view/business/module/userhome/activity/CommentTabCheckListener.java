/*
 * Switches the comment screen's pane when a tab is checked: the checked view id goes to the
 * activity's getInstanceByIndex, and the returned fragment is kept in currentFragment and replaces
 * the content of the favoritesContent container.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;

/**
 * On Check Changed Listener
 */
final class CommentTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final UserHomeCommentActivity activity;
	
	CommentTabCheckListener(UserHomeCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.currentFragment = activity.getInstanceByIndex(checkedId);
		activity.fragmentManager.beginTransaction().replace(R.id.favoritesContent, activity.currentFragment).commit();
	}
}
