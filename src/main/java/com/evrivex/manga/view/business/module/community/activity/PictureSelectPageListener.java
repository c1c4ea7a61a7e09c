/*
 * Tracks the shown page in the picture preview pager and updates its counter label.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.support.v4.view.ViewPager;

final class PictureSelectPageListener implements ViewPager.OnPageChangeListener {
    final PictrueSelectShowActivity activity;

    PictureSelectPageListener(final PictrueSelectShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(final int position) {
    }

    @Override
    public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
    }

    @Override
    public void onPageSelected(final int position) {
        activity.currentPosition = position;
        // The label is 1-based over imagePaths; e.g. page 0 of 5 shows "1/5".
        activity.pageIndicator.setText(new StringBuilder()
                .append(position + 1).append("/").append(activity.imagePaths.size())
                .toString());
    }
}
