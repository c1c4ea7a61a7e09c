package com.evrivex.manga.view.business.util;

import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;

/**
 * Shows a fresh like: the filled heart and the count, a count over the cap shown as the cap.
 */
public final class LikeCountDisplay {

    public static void showLikeCount(ImageView heart, TextView countView, int likeCount, int cap) {
        heart.setImageResource(R.drawable.praise);
        // Example: with cap 999, a count of 1200 shows 999. Only the text is capped.
        countView.setText(String.valueOf(likeCount > cap ? cap : likeCount));
    }
}
