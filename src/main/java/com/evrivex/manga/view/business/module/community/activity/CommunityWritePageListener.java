/*
 * Keeps the emoji pager's page index and indicator in step as the user swipes, and bounces off the
 * first and last pages.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.evrivex.manga.usedtion.R;

final class CommunityWritePageListener implements ViewPager.OnPageChangeListener {
    final CommunityWriteActivity activity;

    CommunityWritePageListener(final CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(final int arg0) {
    }

    @Override
    public final void onPageScrolled(final int arg0, final float arg1, final int arg2) {
    }

    @Override
    public final void onPageSelected(final int arg0) {
        // Pager page 0 is an edge page, so emoji adapter indices are one less than pager indices;
        // e.g. pager page 2 uses adapter 1.
        activity.currentPage = arg0 - 1;
        activity.emojiHelper.selectIndicator(arg0);
        // The first and last positions, by the size of emojiPageIcons, are edge pages: landing on
        // one moves to its neighbour page and lights that page's icon with d2.
        if (arg0 == activity.emojiPageIcons.size() - 1 ||
                arg0 == 0) {
            if (arg0 == 0) {
                activity.emojiPager.setCurrentItem(arg0 + 1);
                ((ImageView) (activity.emojiPageIcons.get(1))).
                        setBackgroundResource(R.drawable.d2);
            } else {
                activity.emojiPager.setCurrentItem(arg0 - 1);
                ((ImageView) (activity.emojiPageIcons.get(arg0 - 1))).
                        setBackgroundResource(R.drawable.d2);
            }
        }
    }

}
