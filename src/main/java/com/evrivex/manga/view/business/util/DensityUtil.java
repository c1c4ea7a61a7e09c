/*
 * Converts dp to pixels using the display density; adding 0.5 before the int cast rounds, so 14dp
 * at density 1.5 gives 21.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;

public final class DensityUtil {

    /**
     * dp to pixels, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
