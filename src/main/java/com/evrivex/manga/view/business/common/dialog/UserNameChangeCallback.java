/*
 * Handles the reply to a username update from AccountAlertClickListener. A non-empty message map
 * is treated as a server status: its first value is translated with LanguageHelper and shown as a
 * prompt, leaving the account dialog open for another attempt. An empty or missing map counts as
 * success, reporting the new user name to ChangeAccountAlertDialog.sListener with code 1001 and
 * closing both dialogs. A null reply shows the server-unavailable prompt, and a failed request
 * only closes the spinner.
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

final class UserNameChangeCallback implements DataCallback {
	
	final AccountAlertClickListener clickListener;
	private final LoadingDialog loadingDialog;
	
	UserNameChangeCallback(AccountAlertClickListener clickListener, LoadingDialog loadingDialog) {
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
				/*修改用户名提示信息匹配错误或成功*/
				Map<String, String> messageMap = userJsonTo.getMessageMap();
				if (messageMap != null && !messageMap.isEmpty()) {
					// The status is translated as received, with no remapping as in the password
					// reply.
					String status = messageMap.values().iterator().next();
					clickListener.dialog.setPrompt(LanguageHelper.translate(clickListener.dialog.getActivity(), status));
					loadingDialog.dismiss();
				} else {
					// user name change
					ChangeAccountAlertDialog.sListener.onAccountChanged(1001, userJsonTo.getUserName());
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
