/*
 * Turns taps on CartoonPictureAdapter's scrolling reader into bar toggles and page scrolls. A
 * down/up pair moving under 10 pixels each way inside the middle 30–70% of the width toggles the
 * top and bottom bars. An up exactly at the down point in the left or right 30% hides the menus
 * and scrolls back or forward. It always returns false, so the view still handles the events.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

final class ReaderTouchListener implements View.OnTouchListener {
	final CartoonPictureAdapter reader;
	private float downX;
	private float downY;
	private float upX;
	private float upY;

	ReaderTouchListener(CartoonPictureAdapter reader) {
		this.reader = reader;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int width = 0;
		int height = 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			upX = event.getX();
			upY = event.getY();
			float deltaX = upX - downX;
			float deltaY = upY - downY;
			// In landscape the width comes from screenHeight and the scroll step is fixed at 400.
			if (reader.landscape) {
				width = BaseActivity.screenHeight;
				// fixed scroll distance in landscape
				height = 400;
				if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10
						&& (upX > (width * 3 / 10))
						&& (upX < (width * 7 / 10))) {
					if (reader.activity.getFlag()) {
						reader.activity.hiddenTopAndBottomBar();
					} else {
						reader.activity.showTopAndBottomBar();
					}
				} else {
					// previous page
					// next page
					if (Math.abs(deltaX) == 0 && Math.abs(deltaY) == 0
							&& (upX < (width * 3 / 10)) && (upX > 0)) {
						reader.activity.hideAllMenu();
						reader.activity.scrollBy(-height);
					} else if (Math.abs(deltaX) == 0 && Math.abs(deltaY) == 0
							&& (upX > (width * 7 / 10)) && (upX < width)) {
						reader.activity.hideAllMenu();
						reader.activity.scrollBy(height);
					}
				}

			} else {
				// Portrait example on 1080×1920: taps between x=324 and x=756 toggle the bars, and
				// a still tap at x=100 scrolls by -1440, three quarters of 1920.
				width = BaseActivity.screenWidth;
				height = BaseActivity.screenHeight * 3 / 4;
				if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10
						&& (upX > (width * 3 / 10))
						&& (upX < (width * 7 / 10))) {
					if (reader.activity.getFlag()) {
						reader.activity.hiddenTopAndBottomBar();
					} else {
						reader.activity.showTopAndBottomBar();
					}
				} else {
					// previous page
					// next page
					if (Math.abs(deltaX) == 0 && Math.abs(deltaY) == 0
							&& (upX < (width * 3 / 10)) && (upX > 0)) {
						reader.activity.hideAllMenu();
						reader.activity.scrollBy(-height);
					} else if (Math.abs(deltaX) == 0 && Math.abs(deltaY) == 0
							&& (upX > (width * 7 / 10)) && (upX < width)) {
						reader.activity.hideAllMenu();
						reader.activity.scrollBy(height);
					}
				}

			}

			break;
		}
		}

		return false;
	}
}
