/*
 * Runnable that closes lightPopup if open and hides the top and bottom bars only when both are
 * visible. It then clears autoHideActive, swallowing any exception thrown along the way.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.view.View;

final class CartoonPictureHideMenuTask implements Runnable {
	final CartoonPictureActivity activity;

	CartoonPictureHideMenuTask(CartoonPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (activity.lightPopup.isShowing()) {
				activity.lightPopup.dismiss();
			}
			if (activity.topBar.getVisibility() == View.VISIBLE && activity.bottomBar.getVisibility() == View.VISIBLE) {
				activity.hiddenTopAndBottomBar();
			}
			activity.autoHideActive = false;
		} catch (Exception ignored) {
		}
	}
}
