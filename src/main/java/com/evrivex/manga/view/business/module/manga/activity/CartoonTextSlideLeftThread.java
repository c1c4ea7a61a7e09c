/*
 * Background thread that slides a page off to the left in 100 px steps every 30 ms. It then fixes
 * it at minus the screen width and shows firstPageCanvas.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

//向左翻页
final class CartoonTextSlideLeftThread extends Thread {
	private final float startOffset;
	final CartoonTextActivity activity;

	CartoonTextSlideLeftThread(CartoonTextActivity activity, float offSetX) {
		this.activity = activity;
		this.startOffset = offSetX;
	}

	@Override
	public final void run() {
		int offset = (int) startOffset;
		// With width 1080 starting at 0, frames are drawn at 0, -100, ..., -1000, and the loop
		// exits at -1100.
		while (offset > -BaseActivity.screenWidth) {
			activity.moveBitmap(offset, true);
			try {
				sleep(30);
			} catch (InterruptedException ignored) {
			}
			offset -= 100;
		}
		activity.moveBitmap(-BaseActivity.screenWidth, true);
		activity.pageFlipper.showPage(CartoonTextActivity.firstPageCanvas);
	}
}
