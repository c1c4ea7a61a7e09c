/*
 * Grows the text reader's font by 2 per click. It then reflows pages from currentPage at the new
 * size, redraws that page, refreshes the UI and persists the size.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class CartoonTextFontIncreaseListener implements OnClickListener {

  final CartoonTextActivity activity;

  CartoonTextFontIncreaseListener(CartoonTextActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Only sizes of 100 or more return early, so a size of 99 still rises to 101.
    if (activity.fontSizeValue >= 100.0F) {
      //大于100无效
      return;
    }
    activity.fontSizeValue += 2.0F;
    activity.pageFlipper.setFontSize((int) activity.fontSizeValue);
    activity.pageFlipper.computePages(CartoonTextActivity.currentPage);
    activity.pageFlipper.drawPage(CartoonTextActivity.currentPage);
    activity.postInvalidateUI();

    activity.prefs.edit().putFloat(activity.fontSizeKey, activity.fontSizeValue).commit();
  }
}
