/*
 * Adds the reader's banner view to a container that must be a RelativeLayout. Any exception from
 * the cast or from addView, such as the banner already having a parent, is dropped.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.view.View;
import android.widget.RelativeLayout;

final class DelayedViewAdder implements Runnable {

    private final View container;
    final CartoonPagerAdapter reader;

    DelayedViewAdder(CartoonPagerAdapter reader, View container) {
        this.reader = reader;
        this.container = container;
    }

    @Override
    public final void run() {
        try {
            ((RelativeLayout) container).addView(this.reader.inMobiBanner);
        } catch (Exception e) {
        }
    }
}
