package com.evrivex.manga.view.business.module.userhome.activity;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.util.ActionDialog;

/**
 * The profile picture's actions on the owner's home: 1001 opens the album, 1002 the camera.
 * Any other code does nothing.
 */
final class ProfileImageActionHandler extends EventHandler {
	final UserHomeActivity activity;

	ProfileImageActionHandler(UserHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleEvent(int event, Object... params) {
		switch (event) {
		case 1001:
			// The picked picture returns to the activity under REQUEST_CROP, and the photo under
			// REQUEST_CAMERA.
			ActionDialog.showFirstDialog(activity);
			break;
		case 1002:
			ActionDialog.showSecondDialog(activity);
			break;
		}
	}
}
