/*
 * Makes a dialog's prompt TextView visible by setting its visibility to VISIBLE.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a dialog's prompt line.
 */
public final class PromptViewHelper {

    public static void show(Context context, TextView promptView) {
        promptView.setVisibility(View.VISIBLE);
    }
}
