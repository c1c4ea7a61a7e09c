/*
 * Opens MangaSourceActivity from the genres screen, using the fragment's host activity as the
 * intent's context, with no extras and no result expected.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.setting.activity.MangaSourceActivity;

final class MangaGenresSourceClickListener implements View.OnClickListener {

    final MangaGenresFragment fragment;

    MangaGenresSourceClickListener(MangaGenresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.activity, MangaSourceActivity.class);
        fragment.startActivity(intent);
    }
}
