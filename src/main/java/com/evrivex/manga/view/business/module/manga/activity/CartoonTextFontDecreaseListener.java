/*
 * Shrinks the text reader's font by 2 per click. It then reflows pages from currentPage at the new
 * size, redraws that page, refreshes the UI and saves the size to prefs.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class CartoonTextFontDecreaseListener implements OnClickListener {
	final CartoonTextActivity activity;

	CartoonTextFontDecreaseListener(CartoonTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only sizes of 30 or less return early, so a size of 31 still drops to 29.
		if (activity.fontSizeValue <= 30.0F) {
			//到底了不能再减少了
			return;
		}
		activity.fontSizeValue -= 2.0F;
		activity.pageFlipper.setFontSize((int) activity.fontSizeValue);
		activity.pageFlipper.computePages(CartoonTextActivity.currentPage);
		activity.pageFlipper.drawPage(CartoonTextActivity.currentPage);
		activity.postInvalidateUI();

		activity.prefs.edit().putFloat(activity.fontSizeKey, activity.fontSizeValue).commit();
	}
}
