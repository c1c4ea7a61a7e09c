package com.evrivex.manga.view.business.common.layout;

import android.view.View;

import com.evrivex.manga.view.business.module.userinfo.UserInfo;

/**
 * Opens the link of a tapped page of the slide header.
 */
final class SlideClickListener implements View.OnClickListener {

    private final ViewPageRelativeLayout layout;
    private final UserInfo item;

    SlideClickListener(ViewPageRelativeLayout layout, UserInfo item) {
        this.layout = layout;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        layout.openItem(item);
    }
}
