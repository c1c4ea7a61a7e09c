/*
 * Handles the reply to the location update started by AccountAlertClickListener. A non-null user
 * reports its location to the static ChangeAccountAlertDialog.sListener with code 1006; then the
 * spinner and the account dialog close, and they close even when the reply is null. A failed
 * request closes only the spinner, leaving the account dialog open, and exceptions in both
 * handlers are ignored.
 */
package com.evrivex.manga.view.business.common.dialog;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class LocationChangeCallback implements DataCallback {
	
	final AccountAlertClickListener clickListener;
	private final LoadingDialog loadingDialog;
	
	LocationChangeCallback(AccountAlertClickListener clickListener, LoadingDialog loadingDialog) {
		this.clickListener = clickListener;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onRequestFailed(HttpException e) {
		try {
			loadingDialog.dismiss();
		} catch (Exception e2) {
		}
	}

	@Override
	public void notifyData(ResultTO resultTO) {
	}

	@Override
	public void notifyData(UserJsonTO userJsonTo) {
		try {
			if (userJsonTo != null) {
				// location change
				ChangeAccountAlertDialog.sListener.onAccountChanged(1006, userJsonTo.getLocation());
			}
			loadingDialog.dismiss();
			clickListener.dialog.dismiss();
		} catch (Exception e) {
		}
	}
	
}
