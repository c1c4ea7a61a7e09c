/*
 * Receives the result of submitting a reply. Both outcomes dismiss the loading dialog; a failure
 * also shows a toast, and a success whose status is "1" posts ClearReplyInputRunnable to the main
 * looper to reset the form. Any other status, or a null result, leaves the input as it is.
 */
package com.evrivex.manga.view.business.module.message;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

final class ReplySubmitCallback implements CommunityCallback {
	final NewReplyActivity activity;
	private final View view;
	private final InputMethodManager inputMethodManager;

	ReplySubmitCallback(final NewReplyActivity activity,
			final InputMethodManager inputMethodManager, final View view) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
		this.view = view;
	}

	@Override
	public void onFailure(Exception e) {
		// Exceptions here are caught and dropped, so if dismiss throws the toast is skipped.
		try {
			activity.loadingDialog.dismiss();
			ToastUtils.showLongToastRes(activity.getActivity(), R.string.default_txt);
		} catch (Exception ignore) {
		}
	}

	@Override
	public void onSuccess(CommunityJsonTO commentTO) {
		try {
			activity.loadingDialog.dismiss();
			if (null != commentTO) {
				if ("1".equals(commentTO.getStatus())) {
					// success
					new Handler(activity.getActivity().getMainLooper())
							.post(new ClearReplyInputRunnable(this, inputMethodManager, view));
				}
			}
		} catch (Exception e) {
		}
	}
}
