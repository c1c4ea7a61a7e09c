package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * Sizes pictures from the screen width, so covers and banners keep their proportions on every
 * screen.
 */
public final class ImageRoundingHelper {

    /**
     * A banner: its height is (screen width - border) / ratio; the width is left to the layout.
     */
    public static void round(Context context, View view, int border, double ratio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet given layout params is left as it is.
        if (params == null) {
            return;
        }
        // Truncates toward zero. Example: screen 1080, border 40, ratio 2.6 gives 1040 / 2.6 = 400
        // px.
        params.height = (int) ((BaseActivity.screenWidth - border) / ratio);
        view.setLayoutParams(params);
    }

    /**
     * A cover in a row of four (as the home sections show them).
     */
    public static void round(Context context, View view) {
        applyAspectRatio(view, 4f, 142);
    }

    /**
     * The width is the screen width / divisor; with heightPercent above 0 the height is that
     * percentage of the width (142 for a book cover), else it is left to the layout.
     */
    public static void applyAspectRatio(View view, float divisor, int heightPercent) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = (int) (BaseActivity.screenWidth / divisor);
        if (heightPercent > 0) {
            // Multiplies before dividing, so integer division loses at most one pixel. Example:
            // 1080 / 4 = 270 wide, and 270 * 142 / 100 = 383 high.
            params.height = params.width * heightPercent / 100;
        }
        view.setLayoutParams(params);
    }
}
