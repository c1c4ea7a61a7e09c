/*
 * Handles the reply to a password change or password set from AccountAlertClickListener. A
 * non-empty message map means the server sent a status: its first value is translated with
 * LanguageHelper and shown as a prompt in the still-open dialog. An empty or missing map counts as
 * success, sending code 1003 with the masked-password string to ChangeAccountAlertDialog.sListener
 * and closing both dialogs. A null reply shows the server-unavailable prompt.
 */
package com.evrivex.manga.view.business.common.dialog;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

import java.util.Map;

final class PasswordChangeCallback implements DataCallback {
	
	final AccountAlertClickListener clickListener;
	private final LoadingDialog loadingDialog;
	
	PasswordChangeCallback(AccountAlertClickListener clickListener, LoadingDialog loadingDialog) {
		this.clickListener = clickListener;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onRequestFailed(HttpException e) {
		loadingDialog.dismiss();
	}

	@Override
	public void notifyData(ResultTO resultTO) {
	}

	@Override
	public void notifyData(UserJsonTO userJsonTo) {
		try {
			if (userJsonTo != null) {
				/*修改密码提示信息匹配错误或成功*/
				Map<String, String> messageMap = userJsonTo.getMessageMap();
				if (messageMap != null && !messageMap.isEmpty()) {
					// Only the first value is used; with several entries, which one comes first
					// follows the map's iteration order.
					String status = messageMap.values().iterator().next();
					// A status of 403 is shown with the text for 404.
					if (status.equals("403")) {
						status = "404";
					}
					clickListener.dialog.setPrompt(LanguageHelper.translate(clickListener.dialog.getActivity(), status));
					loadingDialog.dismiss();
				} else {
					// password change
					ChangeAccountAlertDialog.sListener.onAccountChanged(1003, clickListener.dialog.getString(R.string.pswd_set_unshow));
					loadingDialog.dismiss();
					clickListener.dialog.dismiss();
				}
			} else {
				loadingDialog.dismiss();
				clickListener.dialog.setPrompt(clickListener.dialog.getString(R.string.server_unavailable));
			}
		} catch (Exception e) {
		}
	}
	
}
