/*
 * Turns a single tap on a page into reader navigation based on its horizontal position. The middle
 * band toggles the top and bottom bars, the left band goes back a page and the right band goes
 * forward. At the first or last page it requests a chapter change instead, with the direction
 * swapped when reader.adAtStart is set.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

final class PageTapListener implements PhotoViewAttacher.OnViewTapListener {

    private final int pageIndex;
    final CartoonPagerAdapter reader;

    PageTapListener(CartoonPagerAdapter reader, int pageIndex) {
        this.reader = reader;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void a(float x) {
        int screenWidth;
        // When landscape is set the height is used as the horizontal extent, so the zones follow
        // the rotated axis.
        if (this.reader.activity.landscape) {
            screenWidth = BaseActivity.screenHeight;
        } else {
            screenWidth = BaseActivity.screenWidth;
        }
        // Bands use integer math: on a 1080 px width the middle is 324 < x < 756, and a tap
        // exactly on 324 or 756 matches no band.
        boolean show = x > ((float) ((screenWidth * 3) / 10)) && x < ((float) ((screenWidth * 7) / 10));
        if (show) {
            if (this.reader.activity.getFlag()) {
                this.reader.activity.hiddenTopAndBottomBar();
            } else {
                this.reader.activity.showTopAndBottomBar();
            }
        } else if (x < ((float) ((screenWidth * 3) / 10)) && x > 0.0f) {
            this.reader.activity.hideAllMenu();
            // On page 0 the left band clears the flag and changes chapter; the matching request
            // field is set before the show call.
            if (this.pageIndex - 1 < 0) {
                this.reader.activity.clearFlag();
                if (this.reader.adAtStart) {
                    this.reader.activity.nextChapterRequested = true;
                    this.reader.activity.showNextChapter();
                    return;
                }
                this.reader.activity.prevChapterRequested = true;
                this.reader.activity.showPreviousChapter();
                return;
            }
            this.reader.activity.setCurrentItem(this.pageIndex - 1);
        } else if (x > ((float) ((screenWidth * 7) / 10)) && x < ((float) screenWidth)) {
            this.reader.activity.hideAllMenu();
            // At the last page, where pageIndex + 1 >= pages.size(), the right band changes
            // chapter in the same way.
            if (this.pageIndex + 1 >= this.reader.pages.size()) {
                this.reader.activity.clearFlag();
                if (this.reader.adAtStart) {
                    this.reader.activity.prevChapterRequested = true;
                    this.reader.activity.showPreviousChapter();
                    return;
                }
                this.reader.activity.nextChapterRequested = true;
                this.reader.activity.showNextChapter();
                return;
            }
            this.reader.activity.setCurrentItem(this.pageIndex + 1);
        }
    }
}
