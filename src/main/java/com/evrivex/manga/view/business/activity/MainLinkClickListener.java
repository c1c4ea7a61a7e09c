/*
 * Routes every click to LinkRouter.openLink with the link given at construction and the owning
 * activity, so one instance serves one link.
 */
package com.evrivex.manga.view.business.activity;

import android.view.View;

import com.evrivex.manga.view.business.common.navigation.LinkRouter;

final class MainLinkClickListener implements View.OnClickListener {

    final MainActivity activity;

    private final String link;

    MainLinkClickListener(MainActivity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public final void onClick(View v) {
        LinkRouter.openLink(link, activity);
    }

}
