/*
 * Fills the home page for a profile result. It sets the member badge, the avatar, the counts, the
 * follow state and the profile fields from the response. It then builds the favorite thumbnails,
 * the comment rows and the community rows. It stores the user's name on the activity, so later
 * click listeners can pass it on. A failure shows the network prompt and hides the follow button.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.ImageRoundingHelper;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.common.to.UserHomeJsonTO;
import com.evrivex.manga.view.usertools.home.HomeCallback;

final class UserHomeProfileCallback implements HomeCallback {
	final UserHomeActivity activity;

	UserHomeProfileCallback(UserHomeActivity userhomeactivity) {
		activity = userhomeactivity;
	}

	@Override
	public final void onFailure() {
		activity.userHomeLayout.setVisibility(View.VISIBLE);
		activity.networkPromptView.setVisibility(View.VISIBLE);
		activity.mainScrollView.setVisibility(View.GONE);
		activity.loadingIcon.setVisibility(View.GONE);
		// The follow button is also hidden on failure, so no follow action is offered without
		// loaded data.
		activity.followButton.setVisibility(View.GONE);
	}

	@Override
	public final void onSuccess(UserHomeJsonTO userhomejsonto) {
		UserHomeJsonTO comment;
		activity.userHomeLayout.setVisibility(View.VISIBLE);
		activity.networkPromptView.setVisibility(View.GONE);
		activity.mainScrollView.setVisibility(View.VISIBLE);
		activity.loadingIcon.setVisibility(View.GONE);
		// The badge shows only when the status equals "v", compared without regard to case. Any
		// other value, including null, hides it.
		if ("v".equalsIgnoreCase(userhomejsonto.getUserStatus()))
			activity.memberImage.setVisibility(View.VISIBLE);
		else {
			activity.memberImage.setVisibility(View.GONE);
		}
		ImageHelper.getInstance().displayAvatar(userhomejsonto.getImageUrl(), activity.profileImage);
		Integer integer = userhomejsonto.getFollowerCount();
		activity.followersCountText.setText(activity.convertCount(integer));
		Integer integer2 = userhomejsonto.getFollowingCount();
		activity.followingCountText.setText(activity.convertCount(integer2));
		// A null status counts as not following. Any nonzero value, such as 2, sets followState to
		// 1 and shows the "following" style. Only 0 or null gives followState 0.
		if ((userhomejsonto.getFollowingStatus() != null) && (0 != userhomejsonto.getFollowingStatus().intValue())) {
			activity.followState = 1;
			activity.followButton.setBackgroundResource(R.drawable.shape_follow_org);
			activity.followButton.setText(R.string.followingUp);
		} else {
			activity.followState = 0;
			activity.followButton.setBackgroundResource(R.drawable.shape_follow);
			activity.followButton.setText(R.string.follow);
		}
		// Unlike UserHomeDataCallback, the profile fields here come from the response, so they
		// describe the viewed user.
		String s = userhomejsonto.getGender();
		String s2 = userhomejsonto.getAge();
		String s3 = userhomejsonto.getLocation();
		String s4 = userhomejsonto.getIntroduction();
		activity.setProfileInfo(s, s2, s3, s4);
		UserCredential usercredential = UserManager.getUserCredentials(activity.getActivity());
		// If the signed-in email equals the profile's email, the viewer is on their own page and
		// the follow button is hidden. The button is not made visible when the emails differ.
		if ((usercredential != null) && (usercredential.getEmail().equals(userhomejsonto.getEmail())))
			activity.followButton.setVisibility(View.GONE);
		// This name is stored before the thumbnails are built. UserHomeFavoriteClickListener reads
		// it when a thumbnail is tapped.
		activity.userName = userhomejsonto.getUserName();
		activity.setActionTile(userhomejsonto.getUserName());
		if ((userhomejsonto.getFavorites() != null) && (userhomejsonto.getFavorites().size() > 0)) {
			activity.favoritesContainer.setVisibility(View.VISIBLE);
			activity.favoritesEmptyText.setVisibility(View.GONE);
			int k;
			for (k = 0; k < userhomejsonto.getFavorites().size(); k++) {
				View favoriteView = activity.layoutInflater.inflate(R.layout.display_image_item, activity.favoritesContainer, false);
				LinearLayout l = (LinearLayout) favoriteView.findViewById(R.id.singleImgItem);
				ImageView i = (ImageView) favoriteView.findViewById(R.id.singleImgItemIV);
				View v = favoriteView.findViewById(R.id.singleImgItemTV);
				// The caption view in the item layout is hidden, so only the cover image shows.
				v.setVisibility(View.GONE);
				// Only items after the first get the left margin. Three items give two gaps and no
				// margin before the first one.
				if (k != 0) {
					LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) l.getLayoutParams();
					layoutparams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.display_image_item_marginLeft);
					l.setLayoutParams(layoutparams);
				}
				// Rounding is applied to the ImageView before the image is requested.
				ImageRoundingHelper.round(activity, i);
				// The loading drawable shows while the image loads and the no-image drawable shows
				// if there is none.
				ImageHelper.getInstance().displayImageWithPlaceholders(((UserHomeJsonTO) userhomejsonto.getFavorites().get(k)).getImageUrl(), i,
						R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
				activity.favoritesContainer.addView(favoriteView);
				i.setOnClickListener(new UserHomeFavoriteClickListener(this));
			}

		} else {
			activity.favoritesContainer.setVisibility(View.GONE);
			activity.favoritesEmptyText.setVisibility(View.VISIBLE);
			activity.favoritesEmptyText.setText(activity.getString(R.string.user_home_no_favorite));
		}

		if ((userhomejsonto.getComments() != null) && (userhomejsonto.getComments().size() > 0)) {
			activity.commentContainer.setVisibility(View.VISIBLE);
			activity.commentEmptyText.setVisibility(View.GONE);
			int j;
			for (j = 0; j < userhomejsonto.getComments().size(); j++) {
				View commentView = activity.layoutInflater.inflate(R.layout.user_home_text, activity.commentContainer, false);
				TextView v1 = (TextView) commentView.findViewById(R.id.user_home_text);
				comment = (UserHomeJsonTO) userhomejsonto.getComments().get(j);
				activity.setTextView(activity.commentContainer, commentView, v1, comment);
				// Comment rows here use CommentItemClickListener, not the
				// UserHomeCommentClickListener that UserHomeDataCallback attaches.
				v1.setOnClickListener(new CommentItemClickListener(this, comment));
			}
		} else {
			activity.commentContainer.setVisibility(View.GONE);
			activity.commentEmptyText.setVisibility(View.VISIBLE);
			activity.commentEmptyText.setText(activity.getResources().getString(R.string.user_home_self_no_comment));
		}
		if ((userhomejsonto.getCommunities() != null) && (userhomejsonto.getCommunities().size() > 0)) {
			activity.communityContainer.setVisibility(View.VISIBLE);
			activity.communityEmptyText.setVisibility(View.GONE);
			int i1;
			for (i1 = 0; i1 < userhomejsonto.getCommunities().size(); i1++) {
				View communityView = activity.layoutInflater.inflate(R.layout.user_home_text, activity.communityContainer, false);
				TextView v = (TextView) communityView.findViewById(R.id.user_home_text);
				// The same comment variable is reused for community entries, and each listener is
				// given the entry taken in its own pass.
				comment = (UserHomeJsonTO) userhomejsonto.getCommunities().get(i1);
				activity.setTextView(activity.communityContainer, communityView, v, comment);
				// Community rows use CommunityItemClickListener, so their tap handling differs
				// from the rows built in UserHomeDataCallback.
				v.setOnClickListener(new CommunityItemClickListener(this, comment));
			}
		} else {
			activity.communityContainer.setVisibility(View.GONE);
			activity.communityEmptyText.setVisibility(View.VISIBLE);
			activity.communityEmptyText.setText(activity.getResources().getString(R.string.user_home_self_no_community));
		}
	}
}
