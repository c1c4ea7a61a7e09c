/*
 * Decides, from a drag on a page image, whether to turn the surrounding pager to the next or
 * previous page. An edge check on the image bounds runs first, then a steepness test, then
 * distance and speed thresholds. The fixed position and the list size bound the target page. a()
 * reports the enabled flag, which stays false until setSwipeEnabled(true).
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.graphics.RectF;
import android.widget.ImageView;

import java.util.List;

import uk.co.senab.photoview.ICustomAction;

public final class PageSwipeAction implements ICustomAction {

	private List<String> pictureUrls;
	private CartoonPictureActivity activity;
	private int position;
	private boolean swipeEnabled;

	public PageSwipeAction(List<String> pictureUrls, CartoonPictureActivity cartoonPictureActivity, int position) {
		this.pictureUrls = pictureUrls;
		this.activity = cartoonPictureActivity;
		this.position = position;
	}

	@Override
	public final void a(float pastX, float pastY, float x, float y, float v, RectF bounds, ImageView imageView) {
		if (bounds != null) {
			int left = Math.round(-bounds.left);
			int imageWidth;
			if (imageView == null) {
				imageWidth = 0;
			} else {
				imageWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
			}

			// For an image wider than the view, right is the horizontal overflow, so left equals
			// right only at the right edge. A 1500-pixel image in a 1000-pixel view passes at
			// bounds.left -500 and returns at 0.
			int right = left;
			if (imageWidth < bounds.width()) {
				right = Math.round(bounds.width() - imageWidth);
			} else {
				if (imageWidth > bounds.width()) {
					right = Math.round(imageWidth - bounds.width());
				}
			}

			int top = Math.round(-bounds.top);
			int imageHeight;
			if (imageView == null) {
				imageHeight = 0;
			} else {
				imageHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
			}
			int bottom = top;
			if (imageHeight < bounds.height()) {
				bottom = Math.round(bounds.height() - imageHeight);
			}

			// Only page when the image is scrolled to its edge
			if (left != right || top != bottom) {
				return;
			}
		}

		boolean enable = true;
		// This is vertical travel over horizontal travel. A drag of 30 across and 60 down gives 2
		// and still counts, while 30 across and 150 down gives 5 and does not.
		float absX = Math.abs(y - pastY) / Math.abs(x - pastX);
		if (absX > 4) {
			enable = false;
		}
		// Next page
		if (pastX - x > 20 && enable && Math.abs(v) > 100) {
			if (position + 1 < pictureUrls.size()) {
				activity.pictureViewPager.setCurrentItem(position + 1, true);
			}
		}

		// Previous page
		if (x - pastX > 20 && enable && Math.abs(v) > 100) {
			if (position - 1 >= 0)
				activity.pictureViewPager.setCurrentItem(position - 1, true);
		}
	}

	@Override
	public final boolean a() {
		return swipeEnabled;
	}

	public final void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

}
