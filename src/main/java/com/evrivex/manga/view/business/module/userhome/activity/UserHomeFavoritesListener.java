/*
 * Opens the favorites screen with an "isUserHome" flag set to true, used when the home page's
 * favorites entry is tapped.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.favorites.activity.FavoritesActivity;

final class UserHomeFavoritesListener implements View.OnClickListener {
	final UserHomeActivity activity;

	UserHomeFavoritesListener(UserHomeActivity userhomeactivity) {
		activity = userhomeactivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, FavoritesActivity.class);
		// This flag is the only extra sent, so no user email or name reaches FavoritesActivity
		// from here.
		intent.putExtra("isUserHome", true);
		activity.startActivity(intent);
		return;
	}
}
