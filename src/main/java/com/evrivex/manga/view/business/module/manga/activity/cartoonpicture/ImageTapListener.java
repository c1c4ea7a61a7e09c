/*
 * Splits a tap's x coordinate on a page into thirds of a span: the middle toggles the activity's
 * top and bottom bars, and the left and right thirds scroll up and down after hiding all menus.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片点击事件分三块<br>
 * (1)屏幕中间3/10到7/10的区域，用来显示或者隐藏菜单<br>
 * (2)屏幕左边3/10的区域向上滚动<br>
 * (3)屏幕右边3/10的区域向下滚动
 * 
 */
final class ImageTapListener implements PhotoViewAttacher.OnViewTapListener {

	private final int position;
	final CartoonPictureAdapter adapter;

	ImageTapListener(CartoonPictureAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void a(float x) {

		// Landscape uses screenHeight as the span and 400-pixel scrolls; portrait uses screenWidth
		// and three quarters of screenHeight, so 1920 gives 1440. A tap exactly on a boundary does
		// nothing.
		int h = 0;
		int scrollHeight = 0;

		// 横屏阅读
		if (adapter.activity.landscape) {
			h = BaseActivity.screenHeight;
			int w = BaseActivity.screenWidth;
			scrollHeight = 400;
		} else {
			h = BaseActivity.screenWidth;
			scrollHeight = BaseActivity.screenHeight * 3 / 4;
		}

		if (x > h * 3 / 10 && x < h * 7 / 10) {
			if (!adapter.activity.getFlag()) {
				adapter.activity.showTopAndBottomBar();

			} else {
				adapter.activity.hiddenTopAndBottomBar();

			}
			return;
		}
		if (x < h * 3 / 10 && x > 0) {
			adapter.activity.hideAllMenu();
			if ((position - 1) >= 0) {
				adapter.activity.scrollBy(-scrollHeight);
			}

			return;
		}
		if (x > h * 7 / 10 && x < h) {
			adapter.activity.hideAllMenu();
			if ((position + 1) < adapter.imageUrls.size()) {
				adapter.activity.scrollBy(scrollHeight);
			}
			return;
		}

	}

}
