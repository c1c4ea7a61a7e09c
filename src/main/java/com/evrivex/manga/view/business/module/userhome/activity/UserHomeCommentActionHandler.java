/*
 * Maps events from the user home screen to dialogs shown with the activity: 1001 opens the login
 * dialog and 1002 the delete dialog, both through ActionDialog; any other code does nothing.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.util.ActionDialog;

/**
 * Profile Action Callback
 */
final class UserHomeCommentActionHandler extends EventHandler {
	final UserHomeActivity activity;
	
	UserHomeCommentActionHandler(UserHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleEvent(int event, Object... params) {
		switch (event) {
		case 1001:
			ActionDialog.showLoginDialog(activity);
			break;
		case 1002:
			ActionDialog.showDeleteDialog(activity);
			break;
		}
	}
}
