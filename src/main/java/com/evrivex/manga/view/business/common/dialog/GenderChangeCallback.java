/*
 * Receives the result of a gender update for ChangeAccountGenderAlertDialog: a non-null user
 * passes its gender to the dialog's selectedListener, then the loading spinner and the dialog
 * close. A failed request only closes the spinner, leaving the gender dialog open, and exceptions
 * in both handlers are ignored.
 */
package com.evrivex.manga.view.business.common.dialog;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class GenderChangeCallback implements DataCallback {
	
	final ChangeAccountGenderAlertDialog dialog;
	private final LoadingDialog loadingDialog;
	
	GenderChangeCallback(ChangeAccountGenderAlertDialog dialog, LoadingDialog loadingDialog) {
		this.dialog = dialog;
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
				dialog.selectedListener.onGenderSelected(userJsonTo.getGender());
			}
			loadingDialog.dismiss();
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
	}
