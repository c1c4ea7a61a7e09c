/*
 * Handles taps on the scrolling picture reader. ACTION_DOWN stores the press point in the
 * activity, and ACTION_UP compares the release against it. A release within 10 px between 3/10 and
 * 7/10 of the width toggles the bars. A motionless tap in the left or right band hides menus and
 * scrolls the list back or forward by pixesY.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

final class CartoonPictureTouchListener implements OnTouchListener {
	final CartoonPictureActivity activity;

	CartoonPictureTouchListener(CartoonPictureActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				activity.touchX = event.getX();
				activity.touchY = event.getY();
				final float relatedX, relatedY;
				relatedX = Math.abs(activity.touchX - activity.touchDownX);//X轴上的距离
				relatedY = Math.abs(activity.touchY - activity.touchDownY);//Y轴上的距离
				final int screenWidth, screenHeight, pixesY;
				// Landscape swaps the stored screen sizes and uses a fixed 400 px step. Portrait
				// steps three quarters of the screen height, so 1920 gives 1440.
				if (activity.landscape) {//横屏
					screenWidth = BaseActivity.screenHeight;
					screenHeight = BaseActivity.screenWidth;
					pixesY = 400;
				} else {//竖屏
					screenWidth = BaseActivity.screenWidth;
					screenHeight = BaseActivity.screenHeight;
					pixesY = screenHeight * 3 / 4;
				}
				if (relatedX < 10.0F && relatedY < 10.0F &&
						activity.touchX > screenWidth * 3 / 10 && activity.touchX < screenWidth * 7 / 10) {
					//弹出菜单
					if (!activity.barsVisible) {
						//当前没有显示
						activity.showTopAndBottomBar();
					} else {
						//当前已经显示
						activity.hiddenTopAndBottomBar();
					}
				} else if (relatedX == 0 && relatedY == 0 && activity.touchX < screenWidth * 3 / 10 && activity.touchX > 0) {
					//左边区域如果是点击事件
					activity.hideAllMenu();
					activity.scrollBy(-pixesY);
				} else if (relatedX == 0 && relatedY == 0 && activity.touchX > screenWidth * 7 / 10 && activity.touchX < screenWidth) {
					//右边区域如果是点击事件
					activity.hideAllMenu();
					activity.scrollBy(pixesY);
				}
				break;
			case MotionEvent.ACTION_DOWN:
				activity.touchDownX = event.getX();
				activity.touchDownY = event.getY();
				break;
			default:
				break;
		}
		// Returning false leaves the event for the view to handle as well.
		return false;
	}

}
