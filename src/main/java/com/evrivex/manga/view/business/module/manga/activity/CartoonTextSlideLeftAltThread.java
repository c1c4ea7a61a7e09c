/*
 * Background thread that animates a page leaving to the left. From the start offset it calls
 * moveBitmap every 30 ms, stepping 100 px left while above minus the screen width. It then shows
 * firstPageCanvas.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

//向左翻页
final class CartoonTextSlideLeftAltThread extends Thread {
    private final float startOffset;
    final CartoonTextActivity activity;

    CartoonTextSlideLeftAltThread(CartoonTextActivity activity, float offSetX) {
        this.activity = activity;
        this.startOffset = offSetX;
    }

    @Override
    public final void run() {
        int offset = (int) startOffset;
        while (offset > -BaseActivity.screenWidth) {
            activity.moveBitmap(offset, true);
            try {
                sleep(30);
            } catch (InterruptedException ignored) {
            }
            offset -= 100;
        }
        // The steps rarely land on the edge: with width 1080 from 0, frames run 0 to -1000, then
        // this call pins -1080.
        activity.moveBitmap(-BaseActivity.screenWidth, true);
        activity.pageFlipper.showPage(CartoonTextActivity.firstPageCanvas);
    }
}
