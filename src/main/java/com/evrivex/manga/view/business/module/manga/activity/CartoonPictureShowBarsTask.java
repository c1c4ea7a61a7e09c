/*
 * Wraps showTopAndBottomBar in a Runnable so it can be passed wherever a task is expected.
 */
package com.evrivex.manga.view.business.module.manga.activity;

final class CartoonPictureShowBarsTask implements Runnable {

	final CartoonPictureActivity activity;

	CartoonPictureShowBarsTask(CartoonPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showTopAndBottomBar();
	}

}
