/*
 * Thread that slides the page from a negative offset back toward 0 in 100 px steps every 30 ms. It
 * finishes at exactly 0, since from -250 the frames are -250, -150 and -50.
 */
package com.evrivex.manga.view.business.module.manga.activity;

final class CartoonTextSlideRightToCenterThread extends Thread {
	private final float startOffset;
	final CartoonTextActivity activity;

	CartoonTextSlideRightToCenterThread(CartoonTextActivity activity, float offSetX) {
		this.activity = activity;
		this.startOffset = offSetX;
	}

	@Override
	public final void run() {
		int offset = (int) startOffset;
		while (offset <= 0) {
			activity.moveBitmap(offset, false);
			try {
				sleep(30);
			} catch (InterruptedException ignored) {
			}
			offset += 100;
		}
		activity.moveBitmap(0, false);
	}

}
