/*
 * Finishes a reply send started in CommentDetailActivity.onClick by dismissing its loading dialog.
 * A status of "1" counts as accepted: the list reloads from page 1 and the field is cleared. Any
 * other status or a null result leaves the text for another try. Errors show a generic toast, and
 * exceptions inside either path are swallowed.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class ReplySendCallback implements CommentCallback {
	
	final CommentDetailActivity activity;

	private final LoadingDialog dialog;
	
	ReplySendCallback(CommentDetailActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onError() {
		try {
			dialog.dismiss();
			ToastUtils.showLongToastRes(activity,
					R.string.default_txt);
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void onSuccess(CommentJsonTO comment) {
		try {
			dialog.dismiss();
			if (comment == null) {
				return;
			}
			if ("1".equals(comment.getStatus())) {
				activity.onRefresh();
				activity.replyEdit.setText("");
			}
		} catch (Exception ignored) {
		}
	}
}
