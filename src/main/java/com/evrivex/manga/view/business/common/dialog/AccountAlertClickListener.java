/*
 * Handles the confirm and cancel buttons of ChangeAccountAlertDialog, reading its inputs and mode
 * flags to decide which account field to save. For each enabled flag it checks the input, shows a
 * LoadingDialog in the dialog's child fragment manager, and passes the value to a UserManager call
 * along with a callback that holds this listener and that LoadingDialog. The callbacks later close
 * the spinner and, on success, the account dialog. The flags are tested one after another, and a
 * `break` on a validation error leaves the whole switch, skipping every check below it.
 */
package com.evrivex.manga.view.business.common.dialog;

import android.text.TextUtils;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.usertools.account.UserManager;

final class AccountAlertClickListener implements View.OnClickListener {
	final ChangeAccountAlertDialog dialog;

	AccountAlertClickListener(ChangeAccountAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_alert_dialog_account_change:
			if (dialog.isIntroChange) {
				String content = dialog.introInput.getText().toString().trim();
				LoadingDialog loadingDialog = LoadingDialog.newInstance(dialog.getString(R.string.saving));
				loadingDialog.show(dialog.getChildFragmentManager(), "");
				UserManager.setIntroduction(dialog.getActivity(), content, new IntroChangeCallback(this, loadingDialog));
			}
			if (dialog.isLocationChange) {
				// A blank location closes the dialog without sending any request.
				if (TextUtils.isEmpty(dialog.locationInput.getText().toString().trim())) {
					dialog.dismiss();
				} else {
					String content = dialog.locationInput.getText().toString().trim();
					LoadingDialog loadingDialog = LoadingDialog.newInstance(dialog.getString(R.string.saving));
					loadingDialog.show(dialog.getChildFragmentManager(), "");
					UserManager.setLocation(dialog.getActivity(), content, new LocationChangeCallback(this, loadingDialog));
				}
			}
			if (dialog.isUserChange || dialog.isUserNoPswdChange) {
				/*验证新用户名是否合法*/
				boolean verified = dialog.verifiedUserNew();
				// Stays null in the no-password variant, so updateUserName then receives a null
				// password.
				String pswd = null;
				if (dialog.isUserChange && dialog.userNewValid) {
					/*新用户名合法提示输入密码*/
					if (TextUtils.isEmpty(dialog.pswdOldInput.getText())) {
						dialog.setPrompt(dialog.getString(R.string.password_null));
						break;
					}
					pswd = dialog.pswdOldInput.getText().toString();
				}
				if (verified) {
					LoadingDialog loadingDialog = LoadingDialog.newInstance(dialog.getString(R.string.loading_change_username));
					loadingDialog.show(dialog.getChildFragmentManager(), "");
					String username = dialog.userNewInput.getText().toString();
					UserManager.updateUserName(dialog.getActivity(), username, pswd, new UserNameChangeCallback(this, loadingDialog));
				}
				// Runs whether or not a request was sent.
				dialog.userNewWatch();
			}
			if (dialog.isPswdChange || dialog.isPswdSetChange) {
				/*验证密码是否合法*/
				boolean verified = dialog.verifiedPswdNew();
				// pswdOld stays null when only setting a password, since that mode skips the
				// old-password check.
				String pswdOld = null;
				String pswd = null;
				String pswdConfirm = null;
				if (dialog.isPswdChange) {
					if (TextUtils.isEmpty(dialog.pswdOldInput.getText())) {
						dialog.setPrompt(dialog.getString(R.string.password_old_null));
						break;
					}
					pswdOld = dialog.pswdOldInput.getText().toString();
				}
				/*新密码判空*/
				pswd = dialog.pswdNewInput.getText().toString();
				if (TextUtils.isEmpty(pswd)) {
					dialog.setPrompt(dialog.getString(R.string.password_new_null));
					break;
				}
				/*两次密码是否一致*/
				pswdConfirm = dialog.pswdConfirmInput.getText().toString();
				if (!pswd.equals(pswdConfirm)) {
					dialog.setPrompt(dialog.getString(R.string.pswd_confirm_not_match));
					break;
				}
				if (verified) {
					LoadingDialog loadingDialog = LoadingDialog.newInstance(dialog.getString(R.string.loading_change_password));
					loadingDialog.show(dialog.getChildFragmentManager(), "");
					UserManager.changePassword(dialog.getActivity(), pswdOld, pswd, new PasswordChangeCallback(this, loadingDialog));
				}
			}
			break;
		case R.id.tv_alert_dialog_account_cancle:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
