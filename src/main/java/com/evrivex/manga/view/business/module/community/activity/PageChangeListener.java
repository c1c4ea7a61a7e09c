/*
 * Keeps the emoji pager in step with swipes. It records the real page index, updates the dot
 * indicator, and moves the pager one page inward when the first or last page is selected.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.support.v4.view.ViewPager;

import com.evrivex.manga.usedtion.R;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    
    final CommunityDetailActivity parent;
    
    PageChangeListener (CommunityDetailActivity activity) {
        this.parent = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int index) {        
    }

    @Override
    public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public final void onPageSelected(int index) {
        // The minus one makes emojiPageIndex count real pages from 0. Example: with 5 dots,
        // selecting page 0 jumps to page 1 and selecting page 4 jumps to page 3, and that page's
        // dot gets the d2 background.
        parent.emojiPageIndex = index-1;
        parent.emojiHelper.selectIndicator(index);
        // The first and last pages are padding; bounce back to the nearest real page
        if (index == parent.emojiDotViews.size()-1 || index == 0) {
            if (index == 0) {
                parent.emojiPager.setCurrentItem(index+1);
                parent.emojiDotViews.get(1).setBackgroundResource(R.drawable.d2);
            } else {
                parent.emojiPager.setCurrentItem(index-1);
                parent.emojiDotViews.get(index - 1).setBackgroundResource(R.drawable.d2);
            }
        }
    }
}
