/*
 * Keeps the activity's inputHideLocked flag true from the moment a selection action mode is
 * created until that mode is destroyed.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Locks input hiding while a text selection action mode is active in the reply box.
 */
final class ActionModeCallback implements ActionMode.Callback {

	final CommentDetailActivity activity;

	ActionModeCallback(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		activity.inputHideLocked = true;
		// Returning true lets the action mode start.
		return true;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False: this callback makes no change to the menu.
		return false;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// False leaves each clicked item to its standard handling.
		return false;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		activity.inputHideLocked = false;
	}
}
