/*
 * Fills the post-detail views on the main looper once DetailsLoadCallback.onSuccess has run.
 */
package com.evrivex.manga.view.business.module.message;

import android.widget.TextView;

import com.evrivex.manga.view.custom.RoundImageView;

final class PrepareDetailsRunnable implements Runnable {
	final DetailsLoadCallback parent;
	private final RoundImageView avatarView;
	private final TextView nameView;
	private final TextView contentView;
	private final TextView timeView;
	private final TextView countView;
	

	PrepareDetailsRunnable(final DetailsLoadCallback parent,
			final RoundImageView avatarView, final TextView nameView,
			final TextView contentView, final TextView timeView,
			final TextView countView) {
		this.parent = parent;
		this.avatarView = avatarView;
		this.nameView = nameView;
		this.contentView = contentView;
		this.timeView = timeView;
		this.countView = countView;
	}

	@Override
	public void run() {
		// communityDetail is read at run time rather than passed in, so it is whatever the
		// activity holds when the post executes; after a null result that is the earlier value.
		parent.activity.prepareDetailsData(avatarView, nameView, contentView,
				timeView, countView, parent.activity.communityDetail);
	}

}
