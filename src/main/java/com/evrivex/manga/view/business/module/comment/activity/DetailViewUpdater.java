/*
 * Callback for loading one comment. On success it stores the loaded comment in the activity, then
 * hands it with the five header views to prepareDetailsData. On error it only clears
 * detailsLoaded.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import android.widget.TextView;

import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

/**
 * Fills the comment header once the comment detail has loaded. On failure it only marks the
 * details as not loaded.
 */
final class DetailViewUpdater implements CommentCallback {

	final CommentDetailActivity activity;

	private final RoundImageView headImageView;
	private final TextView nameTextView;
	private final TextView timeTextView;
	private final TextView bookeTextView;
	private final TextView contentView;

	DetailViewUpdater(CommentDetailActivity activity, RoundImageView headImageView,
			TextView nameTextView, TextView timeTextView, TextView bookeTextView,
			TextView contentView) {
		this.activity = activity;
		this.headImageView = headImageView;
		this.nameTextView = nameTextView;
		this.timeTextView = timeTextView;
		this.bookeTextView = bookeTextView;
		this.contentView = contentView;
	}

	@Override
	public final void onError() {
		// The header views keep what they already showed, and nothing is retried here.
		activity.detailsLoaded = false;
	}

	@Override
	public final void onSuccess(CommentJsonTO loadTO) {
		// Stored before the views are filled, so CommentLongClickListener, which reads
		// activity.comment, then works on the loaded comment.
		activity.comment = loadTO;
		activity.prepareDetailsData(headImageView, nameTextView, timeTextView, bookeTextView,
				contentView, loadTO);
	}
}
