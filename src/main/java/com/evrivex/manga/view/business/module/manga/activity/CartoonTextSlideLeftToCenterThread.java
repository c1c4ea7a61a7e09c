/*
 * Thread that slides the page from a positive offset back toward 0 in 100 px steps every 30 ms. It
 * finishes at exactly 0, since from 250 the frames are 250, 150 and 50.
 */
package com.evrivex.manga.view.business.module.manga.activity;

final class CartoonTextSlideLeftToCenterThread extends Thread {
	private final float startOffset;
	final CartoonTextActivity activity;

	CartoonTextSlideLeftToCenterThread(CartoonTextActivity activity, float offSetX) {
		this.activity = activity;
		this.startOffset = offSetX;
	}

	@Override
	public final void run() {
		int offset = (int) startOffset;
		while (offset >= 0) {
			activity.moveBitmap(offset, true);
			try {
				sleep(30);
			} catch (InterruptedException ignored) {
			}
			offset -= 100;
		}
		activity.moveBitmap(0, true);
	}
  
}
