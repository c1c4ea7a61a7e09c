/*
 * Closes the preview screen on a tap, telling a tap from a swipe by how far the finger moved
 * between down and up.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.view.MotionEvent;
import android.view.View;

final class SwipeDismissTouchListener implements View.OnTouchListener {
    private float downX, downY, upX, upY;
    final PictrueSelectShowActivity activity;

    SwipeDismissTouchListener(final PictrueSelectShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();
                float deltaX = Math.abs(upX - downX);
                float deltaY = Math.abs(upY - downY);
                // Both axes must move under 10 pixels; e.g. a 4-pixel drift closes the screen,
                // while a 30-pixel horizontal swipe does not.
                if (deltaX < 10 && deltaY < 10) {
                    activity.finish();
                }
                break;
            }
        }
        // Returning false lets the view and pager still receive each event, so swipes keep paging.
        return false;
    }
}
