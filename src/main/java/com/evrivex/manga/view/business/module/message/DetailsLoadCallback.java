/*
 * Receives the result of loading a post's details and hands the view work to the main looper. On
 * success it stores the post in the activity's communityDetail and posts PrepareDetailsRunnable to
 * fill the avatar, name, content, time and count views; on failure it posts
 * ShowDetailsErrorRunnable.
 */
package com.evrivex.manga.view.business.module.message;

import android.os.Handler;
import android.widget.TextView;

import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

final class DetailsLoadCallback implements CommunityCallback {
	final NewReplyActivity activity;
	private final TextView timeView;
	private final TextView nameView;
	private final RoundImageView avatarView;
	private final TextView countView;
	private final TextView contentView;

	DetailsLoadCallback(final NewReplyActivity activity,
			final RoundImageView avatarView, final TextView nameView,
			final TextView contentView, final TextView timeView,
			final TextView countView) {
		this.activity = activity;
		this.avatarView = avatarView;
		this.contentView = contentView;
		this.timeView = timeView;
		this.countView = countView;
		this.nameView = nameView;
	}

	@Override
	public void onFailure(Exception e) {
		// The error view is shown for every failure, with or without a message.
		new Handler(activity.getActivity().getMainLooper()).post(
				new ShowDetailsErrorRunnable(this));
	}

	@Override
	public void onSuccess(CommunityJsonTO commentTO) {
		// A null result keeps whatever communityDetail held before, and PrepareDetailsRunnable is
		// still posted, so the views are filled from that earlier value.
		if (null != commentTO) {
			activity.communityDetail = commentTO;
		}
		new Handler(activity.getActivity().getMainLooper()).post(new PrepareDetailsRunnable(this,
				avatarView, nameView, contentView, timeView, countView));
	}
}
