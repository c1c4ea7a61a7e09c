/*
 * On click, finishes the video web view screen with result code 1002 and an intent naming
 * YoutubeVideoActivity as its component.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.view.View;

final class YoutubeBackClickListener implements View.OnClickListener {
    final YoutubeWebViewActivity activity;

    YoutubeBackClickListener(final YoutubeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent(activity, YoutubeVideoActivity.class);
        activity.setResult(1002, intent);
        activity.finish();
    }
}
