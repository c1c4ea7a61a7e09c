/*
 * Opens the favorites list of the user shown on the home page, passing that user's email and name.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.content.Intent;
import android.view.View;

final class UserHomeFavoriteClickListener implements View.OnClickListener {
	final UserHomeProfileCallback parent;

	UserHomeFavoriteClickListener(UserHomeProfileCallback paramUserHomeProfileCallback) {
		this.parent = paramUserHomeProfileCallback;
	}

	@Override
	public final void onClick(View v) {
		// Every thumbnail gets its own instance of this listener, but each one opens the same full
		// list rather than the tapped book.
		Intent i = new Intent(parent.activity, OtherFavoritesActivity.class);
		i.putExtra("email", parent.activity.userEmail);
		i.putExtra("name", parent.activity.userName);
		parent.activity.startActivity(i);
	}
}
