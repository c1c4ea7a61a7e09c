/*
 * Fills the home page from a HomeCallback result. The follower and following counts come from the
 * response. The gender, age, location and introduction come from the locally stored current user
 * instead. Each comment and community entry becomes a text row whose tap opens the matching
 * comment or community screen. Empty lists show a placeholder text instead, and a failure shows
 * the network prompt.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.UserHomeJsonTO;
import com.evrivex.manga.view.usertools.home.HomeCallback;

final class UserHomeDataCallback implements HomeCallback {
	final UserHomeActivity activity;

	UserHomeDataCallback(UserHomeActivity userhomeactivity) {
		activity = userhomeactivity;
	}

	@Override
	public final void onFailure() {
		// The outer layout is shown but the scroll view is hidden, so only the network prompt is
		// visible.
		activity.userHomeLayout.setVisibility(View.VISIBLE);
		activity.networkPromptView.setVisibility(View.VISIBLE);
		activity.mainScrollView.setVisibility(View.GONE);
		activity.loadingIcon.setVisibility(View.GONE);
	}

	@Override
	public final void onSuccess(UserHomeJsonTO userhomejsonto) {
		activity.userHomeLayout.setVisibility(View.VISIBLE);
		activity.networkPromptView.setVisibility(View.GONE);
		activity.mainScrollView.setVisibility(View.VISIBLE);
		activity.loadingIcon.setVisibility(View.GONE);
		// The counts are Integer objects and are passed to convertCount unchanged, so their
		// formatting, and any null handling, is left to it.
		Integer integer = userhomejsonto.getFollowerCount();
		activity.followersCountText.setText(activity.convertCount(integer));
		Integer integer2 = userhomejsonto.getFollowingCount();
		activity.followingCountText.setText(activity.convertCount(integer2));
		// The profile fields are read from UserManager's current user, not from the response, so
		// they describe the account signed in on the device.
		UserInfoEntity userinfoentity = UserManager.getCurrentUser(activity.getActivity());
		String s = userinfoentity.getGender();
		String s2 = userinfoentity.getAge();
		String s3 = userinfoentity.getLocation();
		String s4 = userinfoentity.getIntroduction();
		activity.setProfileInfo(s, s2, s3, s4);
		if ((userhomejsonto.getComments() != null) && (userhomejsonto.getComments().size() > 0)) {
			activity.commentContainer.setVisibility(View.VISIBLE);
			activity.commentEmptyText.setVisibility(View.GONE);
			int k;
			for (k = 0; k < userhomejsonto.getComments().size(); k++) {
				// attachToRoot is false, so inflating does not add the row. The container and the
				// row are both handed to setTextView, and this loop never calls addView itself.
				View commentView = activity.layoutInflater.inflate(R.layout.user_home_text, activity.commentContainer, false);
				TextView v = (TextView) commentView.findViewById(R.id.user_home_text);
				UserHomeJsonTO comment = (UserHomeJsonTO) userhomejsonto.getComments().get(k);
				activity.setTextView(activity.commentContainer, commentView, v, comment);
				// The listener goes on the inner TextView, not the inflated row, so only the text
				// area reacts to taps.
				v.setOnClickListener(new UserHomeCommentClickListener(this, comment));
			}

		} else {
			activity.commentContainer.setVisibility(View.GONE);
			activity.commentEmptyText.setVisibility(View.VISIBLE);
			// Without comments the container is hidden and the self-oriented empty message is
			// shown.
			activity.commentEmptyText.setText(activity.getResources().getString(R.string.user_home_self_no_comment));
		}
		if ((userhomejsonto.getCommunities() != null) && (userhomejsonto.getCommunities().size() > 0)) {
			activity.communityContainer.setVisibility(View.VISIBLE);
			activity.communityEmptyText.setVisibility(View.GONE);
			int j;
			for (j = 0; j < userhomejsonto.getCommunities().size(); j++) {
				// Rows are built the same way as comments, but they carry
				// UserHomeCommunityClickListener so a tap opens the community screen.
				View communityView = activity.layoutInflater.inflate(R.layout.user_home_text, activity.communityContainer, false);
				TextView v = (TextView) communityView.findViewById(R.id.user_home_text);
				UserHomeJsonTO comment = (UserHomeJsonTO) userhomejsonto.getCommunities().get(j);
				activity.setTextView(activity.communityContainer, communityView, v, comment);
				v.setOnClickListener(new UserHomeCommunityClickListener(this, comment));
			}
		} else {
			activity.communityContainer.setVisibility(View.GONE);
			activity.communityEmptyText.setVisibility(View.VISIBLE);
			// An empty or null community list hides the container and shows the "no community"
			// text.
			activity.communityEmptyText.setText(activity.getResources().getString(R.string.user_home_self_no_community));
		}
	}
}
