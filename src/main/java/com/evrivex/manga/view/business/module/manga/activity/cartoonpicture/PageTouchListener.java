/*
 * Reads raw touch events on a page and applies the same three bands as the tap listener, but only
 * on release and only when the finger barely moved. The position is stored on each press and
 * compared with the position on release, so one instance tracks one gesture at a time. It always
 * returns false, leaving the event unconsumed for other handlers.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

final class PageTouchListener implements View.OnTouchListener {

    /**
     * Coordinates of the last press and release, as given by MotionEvent.getX and getY.
     */
    private float downX;
    private float downY;
    private final int pageIndex;
    private float upX;
    private float upY;

    final CartoonPagerAdapter reader;

    PageTouchListener(CartoonPagerAdapter reader, int pageIndex) {
        this.reader = reader;
        this.pageIndex = pageIndex;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View v, MotionEvent event) {
        int screenWidth;
        // Height stands in for width when landscape is set, matching the tap listener.
        if (this.reader.activity.landscape) {
            screenWidth = BaseActivity.screenHeight;
        } else {
            screenWidth = BaseActivity.screenWidth;
        }
        switch (event.getAction()) {
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP; moves and all other actions are ignored.
            case 0:
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case 1:
                this.upX = event.getX();
                this.upY = event.getY();
                float deltaX = Math.abs(this.upX - this.downX);
                float deltaY = Math.abs(this.upY - this.downY);
                // The middle band allows under 10 px of movement. Example: down at (500, 800) and
                // up at (505, 803) on a 1080 px width gives deltas 5 and 3, with upX between 324
                // and 756, so the bars toggle.
                if (deltaX < 10.0f && deltaY < 10.0f && this.upX > ((float) ((screenWidth * 3) / 10)) && this.upX < ((float) ((screenWidth * 7) / 10))) {
                    if (this.reader.activity.getFlag()) {
                        this.reader.activity.hiddenTopAndBottomBar();
                        break;
                    }
                    this.reader.activity.showTopAndBottomBar();
                    break;
                } else if (deltaX == 0.0f && deltaY == 0.0f && this.upX < ((float) ((screenWidth * 3) / 10)) && this.upX > 0.0f) {
                    // The side bands need exactly zero movement on both axes, so a left-edge
                    // release after a 1 px drift does nothing.
                    this.reader.activity.hideAllMenu();
                    if (this.pageIndex - 1 < 0) {
                        this.reader.activity.clearFlag();
                        if (this.reader.adAtStart) {
                            this.reader.activity.nextChapterRequested = true;
                            this.reader.activity.showNextChapter();
                            break;
                        }
                        this.reader.activity.prevChapterRequested = true;
                        this.reader.activity.showPreviousChapter();
                        break;
                    }
                    this.reader.activity.setCurrentItem(this.pageIndex - 1);
                    break;
                } else if (deltaX == 0.0f && deltaY == 0.0f && this.upX > ((float) ((screenWidth * 7) / 10)) && this.upX < ((float) screenWidth)) {
                    this.reader.activity.hideAllMenu();
                    // At the last page the right band changes chapter instead, going to the
                    // previous chapter when adAtStart is set.
                    if (this.pageIndex + 1 >= this.reader.pages.size()) {
                        this.reader.activity.clearFlag();
                        if (this.reader.adAtStart) {
                            this.reader.activity.prevChapterRequested = true;
                            this.reader.activity.showPreviousChapter();
                            break;
                        }
                        this.reader.activity.nextChapterRequested = true;
                        this.reader.activity.showNextChapter();
                        break;
                    }
                    this.reader.activity.setCurrentItem(this.pageIndex + 1);
                    break;
                }
                break;
        }
        return false;
    }
}
