/*
 * Opens the manga source settings screen when the change-source link on the search screen is
 * tapped.
 */
package com.evrivex.manga.view.business.module.search.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.setting.activity.MangaSourceActivity;

final class SearchSourceClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchSourceClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View view) {
		Intent intent = new Intent(activity, MangaSourceActivity.class);
		activity.startActivity(intent);
	}
}
