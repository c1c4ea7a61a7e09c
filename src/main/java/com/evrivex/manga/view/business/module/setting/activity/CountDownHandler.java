/*
 * Refreshes the forgot-password countdown label: each message with what equal to 1 reads the timer
 * service's remaining milliseconds and shows whole seconds.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.os.Handler;
import android.os.Message;

final class CountDownHandler extends Handler {

	final ForgotPSWDActivity activity;

	CountDownHandler(ForgotPSWDActivity forgotPSWDActivity) {
		activity = forgotPSWDActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			long millis = activity.timerService.getCountingTime();
			// Integer division drops the fraction, so 4999 ms shows as 4. A timer status of 0
			// makes the activity reinitialise its countdown state.
			long sec = millis / 1000L;
			activity.sendTimeView.setText(sec + "");
			if (activity.timerService.getTimerStatus() == 0) {
				activity.initServiceCountDownTimerStatus();
			}
			break;
		default:
			break;
		}
	}
}
