/*
 * Turns taps on the paged picture reader into menu toggles and page turns. ACTION_DOWN stores the
 * press point in the activity's touchDownX/touchDownY, and ACTION_UP measures the release against
 * it. The release x is then placed in the left, middle or right band of the width. Taps in the
 * side bands step the saved page by one and cross into a neighbouring chapter when they run off
 * either end.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;

final class CartoonPictureFlipTouchListener implements OnTouchListener {
	final CartoonPictureActivity activity;

	CartoonPictureFlipTouchListener(CartoonPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				activity.touchX = event.getX();
				activity.touchY = event.getY();
				final float relatedX, relatedY;
				relatedX = Math.abs(activity.touchX - activity.touchDownX);//X轴上的距离
				relatedY = Math.abs(activity.touchY - activity.touchDownY);//Y轴上的距离
				final int eventWidth;//事件的宽度
				// Landscape uses BaseActivity.screenHeight as the tap width, and portrait uses
				// screenWidth.
				if (activity.landscape) {//横屏
					eventWidth = BaseActivity.screenHeight;
				} else {//竖屏
					eventWidth = BaseActivity.screenWidth;
				}
				//计算阅读到的章节的页数
				int progress = (Integer) PrefsUtils.getDefault(activity, activity.mangaId + PreferenceKeys.readCurrentPageKey, 0);
				// The current page is read back from the per-manga preference, keyed by mangaId
				// plus readCurrentPageKey. It is mapped through convertPosition before being moved
				// by one.
				int curProgress = activity.convertPosition(progress);
				// With a width of 1080, the middle band is 324 < x < 756. A release there within
				// 10 px of the press on both axes toggles the bars. The side bands need zero
				// movement at all.
				if (relatedX < 10.0F && relatedY < 10.0F &&
						activity.touchX > eventWidth * 3 / 10 && activity.touchX < eventWidth * 7 / 10) {
					//弹出菜单
					if (!activity.barsVisible) {
						//当前没有显示
						activity.showTopAndBottomBar();
					} else {
						//当前已经显示
						activity.hiddenTopAndBottomBar();
					}
				} else if (relatedX == 0 && relatedY == 0 && activity.touchX < eventWidth * 3 / 10 && activity.touchX > 0) {
					//左边区域如果是点击事件，回退一页
					curProgress--;
					// Stepping before the first image leaves the chapter. With rightToLeft set,
					// the left side leads to the next chapter rather than the previous one.
					if (curProgress < 0) {
						activity.clearFlag();
						if (activity.rightToLeft) {
							//当前图片是按照从右往左的顺序，所以是请求下一章
							activity.nextChapterRequested = true;
							activity.showNextChapter();
						} else {
							//当前图片是按照从左往右的顺序，所以是请求上一章
							activity.prevChapterRequested = true;
							activity.showPreviousChapter();
						}
					} else {
						activity.setCurrentItem(curProgress);
					}
					activity.hideAllMenu();
				} else if (relatedX == 0 && relatedY == 0 && activity.touchX > eventWidth * 7 / 10 && activity.touchX < eventWidth) {
					//右边区域如果是点击事件,前进一页
					curProgress++;
					// Stepping past the last image URL leaves the chapter, with rightToLeft
					// swapping which neighbour is requested.
					if (curProgress >= activity.imageUrls.size()) {
						activity.clearFlag();
						if (activity.rightToLeft) {
							//当前图片是按照从右往左的顺序
							activity.prevChapterRequested = true;
							activity.showPreviousChapter();
						} else {
							//当前图片是按照从左往右的顺序，所以是请求下一章
							activity.nextChapterRequested = true;
							activity.showNextChapter();
						}
					} else {
						activity.setCurrentItem(curProgress);
					}
					activity.hideAllMenu();
				}
				break;
			case MotionEvent.ACTION_DOWN:
				activity.touchDownX = event.getX();
				activity.touchDownY = event.getY();
				break;
		}
		// Returning false leaves the event unconsumed, so the view still handles it.
		return false;
	}
}
