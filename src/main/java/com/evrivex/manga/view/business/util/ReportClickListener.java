/*
 * Click handler for a report or block action chosen by actionType: 1 blocks the topic contentId, 2
 * blocks the user userId, and any other value reports the content with reportReason. The two block
 * paths are asynchronous and finish in ReportResponseCallback or BlockResponseCallback, which
 * carry the dialog, callback and position. The report path calls reportContent, shows a toast
 * based on its boolean result, and closes the dialogs only on success.
 */
package com.evrivex.manga.view.business.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.usertools.follow.UserRelationManager;
import com.evrivex.manga.view.usertools.report.ContentReporter;

final class ReportClickListener implements View.OnClickListener {
	private final int actionType;
	private final Context context;
	private final String contentId;
	private final String userId;
	private final String reportReason;
	private final Dialog dialog;
	private final EventHandler callback;
	private final int position;

	ReportClickListener(int actionType, Context context, String contentId,
			String userId, String reportReason, Dialog dialog,
			EventHandler callback, int position) {
		this.actionType = actionType;
		this.context = context;
		this.contentId = contentId;
		this.userId = userId;
		this.reportReason = reportReason;
		this.dialog = dialog;
		this.callback = callback;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (actionType == 1) {

			// Topic blocks finish through the ReportResponse callback pair, which fires event 1101
			// on success.
			UserRelationManager.getInstance().blockTopic(context, contentId,
					new ReportResponseCallback(this, context, dialog, callback, position));

		} else if (actionType == 2) {

			UserRelationManager.getInstance().blockUser(context, userId,
					new BlockResponseCallback(this, context, dialog, callback, position));

		} else {
			boolean isSuccess = ContentReporter.getInstance().reportContent(
					context, reportReason, contentId, userId);
			// On failure only the network toast shows, and both dialogs stay open.
			if (!isSuccess) {
				ToastUtils.showLongToastRes(context,
						R.string.network_unavailabe);
			} else {
				ToastUtils.showLongToastRes(context, R.string.report_scuuess);
				if (AlertDialogHelper.dialog != null) {
					AlertDialogHelper.dialog.dismiss();
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}
	}
}
