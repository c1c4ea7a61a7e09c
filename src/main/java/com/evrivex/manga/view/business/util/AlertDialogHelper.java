/*
 * Builds and shows a two-button confirmation dialog from the alert_dialog layout, with texts
 * picked by type: 1 asks to block a post, 2 asks to block a user, and any other value asks to
 * report. The No button closes this dialog and dialogFav through DismissClickListener. The Yes
 * button passes every argument to ReportClickListener. The new dialog is kept in a static field so
 * the listeners can close it later.
 */
package com.evrivex.manga.view.business.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;

public final class AlertDialogHelper {
		
	/**
	 * Holds the most recently shown dialog. Each call replaces it, and DismissClickListener
	 * dismisses whatever it points to at click time.
	 */
	static Dialog dialog;
	@SuppressLint("InflateParams")
	public static void showAlertDialog(Context context,String userId,String contentId, String reportType,int type,int position,Dialog dialogFav, EventHandler eventHandler){
			LayoutInflater inflater = LayoutInflater.from(context);
			// There is no parent before the dialog takes the view, so the root's layout params are
			// dropped; the lint warning on the method is suppressed for this.
			View dlgView = inflater.inflate(R.layout.alert_dialog, null);
			TextView tvTitle = (TextView) dlgView.findViewById(R.id.alertDialogTitle);
			TextView tvContent = (TextView) dlgView.findViewById(R.id.alertDialogcontent);
			TextView tvNo = (TextView) dlgView.findViewById(R.id.alertDialogNo);
			TextView tvYes = (TextView) dlgView.findViewById(R.id.alertDialogYes);
			if(type == 1){
				tvTitle.setText(context.getResources().getString(R.string.block_post_title));
				tvContent.setText(context.getResources().getString(R.string.block_post_content));
				tvNo.setText(context.getResources().getString(R.string.no));
				tvYes.setText(context.getResources().getString(R.string.dialogPositiveButton));
			}else if(type == 2){
				tvTitle.setText(context.getResources().getString(R.string.block_user_title));
				tvContent.setText(context.getResources().getString(R.string.block_user_content));
				tvNo.setText(context.getResources().getString(R.string.no));
				tvYes.setText(context.getResources().getString(R.string.dialogPositiveButton));
			}else{
				tvTitle.setText(context.getResources().getString(R.string.report_title));
				tvContent.setText(context.getResources().getString(R.string.report_content));
				tvNo.setText(context.getResources().getString(R.string.no));
				tvYes.setText(context.getResources().getString(R.string.report_this));
			}
			tvNo.setOnClickListener(new DismissClickListener(dialogFav));
			tvYes.setOnClickListener(new ReportClickListener(type, context, contentId, reportType, userId, dialogFav, eventHandler,position));
			dialog = new Dialog(context, R.style.dialog);
			dialog.setContentView(dlgView);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
	}
}
