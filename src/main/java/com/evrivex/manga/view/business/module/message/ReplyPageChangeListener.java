/*
 * Keeps the emoji pager off its first and last pages and records which emoji page is showing.
 */
package com.evrivex.manga.view.business.module.message;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.evrivex.manga.usedtion.R;

final class ReplyPageChangeListener implements ViewPager.OnPageChangeListener {
	final NewReplyActivity activity;

	ReplyPageChangeListener(final NewReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Pager page 1 maps to adapter index 0, the index ReplyActionHandler event 1004 reads.
		activity.emojiPageIndex = position - 1;
		activity.emojiPanelHelper.selectIndicator(position);

		// Landing on page 0 or the last page jumps to the neighbour; with 5 indicator images, page
		// 4 moves to 3 and image 3 gets the d2 background. setCurrentItem fires this method again
		// for the new page.
		if (position == (activity.emojiImages.size() - 1) || position == 0) {
			if (position == 0) {
				activity.emojiPager.setCurrentItem(position + 1);
				((ImageView) activity.emojiImages.get(1)).setBackgroundResource(R.drawable.d2);
			} else {
				activity.emojiPager.setCurrentItem(position - 1);
				((ImageView) activity.emojiImages.get(position - 1)).setBackgroundResource(R.drawable.d2);
			}
		}
	}
}
