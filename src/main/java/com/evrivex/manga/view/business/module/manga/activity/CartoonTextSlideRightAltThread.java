/*
 * Background thread that animates a page leaving to the right. From the start offset it calls
 * moveBitmap every 30 ms, stepping 100 px right while below the screen width. It then shows
 * firstPageCanvas.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

final class CartoonTextSlideRightAltThread extends Thread {
    private final float startOffset;
    final CartoonTextActivity activity;

    CartoonTextSlideRightAltThread(CartoonTextActivity activity, float offSetX) {
        this.activity = activity;
        this.startOffset = offSetX;
    }

    @Override
    public final void run() {
        int offset = (int) startOffset;
        while (offset < BaseActivity.screenWidth) {
            activity.moveBitmap(offset, false);
            try {
                sleep(30);
            } catch (InterruptedException ignored) {
            }
            offset += 100;
        }
        // The steps rarely land on the edge: with width 1080 from 0, frames run 0 to 1000, then
        // this call pins 1080.
        activity.moveBitmap(BaseActivity.screenWidth, false);
        activity.pageFlipper.showPage(CartoonTextActivity.firstPageCanvas);
    }

}
