/*
 * Keeps the page label, the saved reading position and the danmu overlay in step with scrolling of
 * the vertical picture list. State changes set the flinging flag and hide menus while the user
 * scrolls. When scrolling stops, danmu is shown for the saved page. onScroll works out the current
 * page from the first visible row, shows it, and writes it 0-based to the per-manga preference
 * that the idle state reads back. While flinging, it collects distinct first-visible positions in
 * activity.flingItems.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.PrefsUtils;

final class CartoonPictureScrollListener implements OnScrollListener {
	/**
	 * True only in the FLING state; onScroll checks it before counting fling positions.
	 */
	boolean flinging;
	final CartoonPictureActivity activity;

	CartoonPictureScrollListener(CartoonPictureActivity activity) {
		this.activity = activity;
		this.flinging = false;
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int state) {
		if (absListView != null) {
			switch (state) {
				case OnScrollListener.SCROLL_STATE_FLING:
					flinging = true;
					activity.hideAllMenu();
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					flinging = false;
					if (activity.imageUrls != null && activity.imageUrls.size() > 0) {
						int localPage = (Integer) PrefsUtils.getDefault(activity, activity.mangaId + PreferenceKeys.readCurrentPageKey, 0);
						activity.showDanmu(localPage);
					}
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					flinging = false;
					activity.hideAllMenu();
					break;
				default:
					flinging = false;
					break;
			}
		}
	}

	@SuppressLint("Recycle")
	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.imageUrls != null && activity.imageUrls.size() > 0) {
			final int firstPos = activity.pictureListView.getFirstVisiblePosition();
			final View firstView = activity.pictureListView.getChildAt(0);
			final int screenHeightPixels = activity.getResources().getDisplayMetrics().heightPixels;

			int bottomPx = firstView == null ? screenHeightPixels : firstView.getBottom();
			bottomPx = Math.abs(bottomPx);

			int baseScreenHeightPixes = 1 * screenHeightPixels / 3;
			baseScreenHeightPixes = Math.abs(baseScreenHeightPixes);
			//得到当前指示页面
			final int totalPage = activity.imageUrls.size();
			// Positions 0 and 1 both start at index 0, and position n starts at n-1. A first row
			// whose bottom is within the top third of the screen counts as passed. Example: screen
			// 1800 px, first row 5, bottom at 500 ≤ 600: index 4 becomes 5, shown as page 6, saved
			// as 5.
			int currentPage = firstPos == 0 ? 0 : firstPos - 1;
			if (bottomPx <= baseScreenHeightPixes && firstPos != 0) {
				++currentPage;
			}
            /*当前从第一页开始*/
			++currentPage;
			activity.pageInfoView.setText(activity.getString(R.string.chapterLower) + " "
					+ activity.chapterLabel + " - " + currentPage + "/" + totalPage);
			// Clamps both the label and the saved index to the last page when the count reaches or
			// passes the total.
			if (currentPage >= totalPage) {
				activity.pageInfoView.setText(activity.getString(R.string.chapterLower) + " " + activity.chapterLabel
						+ " - " + totalPage + "/" + totalPage);
				currentPage = totalPage;
			}
			//记录当前页
			PrefsUtils.putDefault(activity, activity.mangaId + PreferenceKeys.readCurrentPageKey, currentPage - 1);
		}
		//弹幕需要每次都加载
		if (activity.danmuPathView != null) {
			activity.danmuPathView.refresh();//按照当前的滚动，重新绘制弹幕
		}
		if (absListView != null) {
			if (flinging) {
				if (!activity.flingItems.contains(firstVisibleItem)) {
					activity.flingItems.add(firstVisibleItem);
				}
				if (activity.flingItems.size() <= 3) {
					return;
				}
				// When more than three distinct positions have been seen during one fling, a
				// synthetic ACTION_CANCEL is dispatched to the list.
				MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_CANCEL, 0, 0, 0);
				absListView.dispatchTouchEvent(cancelEvent);
			}
			// Reached when not flinging, or after the cancel has been sent. While three or fewer
			// positions are collected, the early return above skips it.
			activity.resetFlingItems();
		}
	}
}
