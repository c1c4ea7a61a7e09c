/*
 * Routes setting-screen event codes to dialog helpers, each given the held activity: code 1001
 * opens ActionDialog's first dialog, and 1002 opens its second. Any other code does nothing, and
 * the extra params are never read.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.util.ActionDialog;

final class AccountSettingActionHandler extends EventHandler {

	final AccountSettingActivity  activity;
	
	AccountSettingActionHandler(AccountSettingActivity accountSettingActivity) {
		activity = accountSettingActivity;
	}

	@Override
	public final void handleEvent(int actionType, Object... params) {
		switch (actionType) {
		case 1001:
			ActionDialog.showFirstDialog(activity);
			break;
		case 1002:
			ActionDialog.showSecondDialog(activity);
			break;
		}
	}
}
