/*
 * Caches a row's label and icon views so recycled rows skip the lookups.
 */
package com.evrivex.manga.view.custom.share;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public TextView titleView;
    public ImageView iconView;
}
