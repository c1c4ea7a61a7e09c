/*
 * Receives the result of loading one community post for CommunityDetailActivity. On success it
 * stores the post on the activity and has the activity fill the avatar, title, name, time and
 * count views plus the activity's image list layout, then sets the like count text. On failure it
 * only clears the activity's loaded flag.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.widget.TextView;

import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

final class CommunityDetailCallback implements CommunityCallback {
	final CommunityDetailActivity activity;
	private final TextView titleView;
	private final TextView timeView;
	private final TextView nameView;
	private final TextView countView;
	private final RoundImageView avatarView;

	CommunityDetailCallback(CommunityDetailActivity activity,
			RoundImageView avatarView, TextView titleView, TextView nameView, TextView timeView,
			TextView countView) {
		this.activity = activity;
		this.avatarView = avatarView;
		this.titleView = titleView;
		this.nameView = nameView;
		this.timeView = timeView;
		this.countView = countView;
	}

	@Override
	public final void onFailure(Exception error) {
		// Only the flag is reset, so the views keep whatever they showed before.
		activity.detailsLoaded = false;
	}

	@Override
	public final void onSuccess(CommunityJsonTO community) {
		activity.community = new CommunityJsonTO();
		activity.community = community;
		activity.prepareDetailsData(avatarView, titleView, nameView, activity.imageListLayout, timeView,
				countView, activity.community);
		// Counts above 99999 are capped, so 123456 shows as "99999" and 42 shows as "42". The
		// count is read from the activity after prepareDetailsData has run, not from the returned
		// post.
		activity.praiseCountText.setText(activity.likeCount > 99999 ? "99999"
				: String.valueOf(activity.likeCount));
	}
}
