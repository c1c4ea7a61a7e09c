/*
 * Shows the error layout and hides the image layout when post details fail to load;
 * DetailsLoadCallback posts it to the main looper.
 */
package com.evrivex.manga.view.business.module.message;

import android.view.View;

final class ShowDetailsErrorRunnable implements Runnable {
	final DetailsLoadCallback parent;

	ShowDetailsErrorRunnable(final DetailsLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.removePostLayout.setVisibility(View.VISIBLE);
		parent.activity.createImageLayout.setVisibility(View.GONE);
	}
}
