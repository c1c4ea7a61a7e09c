/*
 * Backs a follow list of users, with a follow button on each row. Its package-visible fields are
 * shared state for the row listeners: FollowClickListener and the follow and unfollow callbacks
 * read the list, context, list type and owner, update user status, and report to the EventHandler.
 * Each bind styles the button from the signed-in credentials and the user's status. It then
 * attaches fresh listeners carrying the current position and view holder, so taps act on the user
 * bound at that moment.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

import java.util.List;

public final class FollowAdapter extends BaseAdapter {
	/**
	 * Time the last unfollow dialog was shown, shared by all rows; FollowClickListener ignores a
	 * followed user's button until more than 1000 ms have passed since then.
	 */
	long lastClickTime = 0;
	List<UserJsonTO> userList;
	/**
	 * listType and listOwner are compared with "following" and "me" after an unfollow to decide
	 * whether the user leaves the list.
	 */
	String listType;
	String listOwner;
	Context context;
	/**
	 * Must be set before any tap, since the row listeners call it without a null check, sending
	 * events 1201, 1202 and 1203.
	 */
	EventHandler listener;

	public FollowAdapter(Context context) {
		this.context = context;
	}

	public final void setListType(String listType) {
		this.listType = listType;
	}

	public final void setListOwner(String listOwner) {
		this.listOwner = listOwner;
	}

	public final void setListener(EventHandler listener) {
		this.listener = listener;
	}

	public final void setUserList(List<UserJsonTO> userList) {
		this.userList = userList;
	}

	public final List<UserJsonTO> getUserList() {
		return userList;
	}

	/**
	 * Appends into the stored list, so setUserList or replaceUsers must have supplied one first.
	 */
	public final void appendUsers(List<UserJsonTO> userList) {
		this.userList.addAll(userList);
		notifyDataSetChanged();
	}

	public final void replaceUsers(List<UserJsonTO> userList) {
		// The old list object is emptied before the reference moves, so anyone else holding it
		// also sees it cleared.
		this.userList.clear();
		this.userList = userList;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemViewType(int position) {
		return position;
	}

	@Override
	public final int getCount() {
		return userList == null ? 0 : userList.size();
	}

	@Override
	public final Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	final class FollowViewHolder {
		private RoundImageView avatarView;
		private TextView nameView;
		private TextView introView;
		Button followButton;
		ProgressBar progressBar;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FollowViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.follow_item, parent, false);
			holder = new FollowViewHolder();
			holder.avatarView = (RoundImageView) convertView
					.findViewById(R.id.iv_follow_userphoto);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_follow_username);
			holder.followButton = (Button) convertView
					.findViewById(R.id.btn_follow_add);
			holder.introView = (TextView) convertView
					.findViewById(R.id.tv_follow_indr);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.followLoadingProgressBar);
			convertView.setTag(holder);
		} else {
			holder = (FollowViewHolder) convertView.getTag();
		}

		if (userList.size() > 0) {
			final UserJsonTO user = userList.get(position);
			ImageHelper.getInstance().displayAvatar(user.getImageUrl(),
					holder.avatarView);

			holder.nameView.setText(user.getUserName());
			SpannableString sstext = EmojiManager.getInstance().parseEmojiText(
					context, user.getIntroduction());
			holder.introView.setText(sstext);

			// When signed out, every row shows the follow style; when signed in, status "1" picks
			// the filled following style and any other status, null included, picks the follow
			// style.
			UserCredential uc = UserManager.getUserCredentials(context);
			if (uc == null) {
				holder.followButton
						.setBackgroundResource(R.drawable.shape_follow_org_tra);
				holder.followButton.setText(R.string.follow);
				holder.followButton
						.setTextColor(context.getResources().getColor(
								R.color.topAndBottomBarBg));
			} else {
				if ("1".equals(user.getStatus())) {
					holder.followButton
							.setBackgroundResource(R.drawable.shape_follow_org);
					holder.followButton.setText(R.string.followingUp);
					holder.followButton
							.setTextColor(context.getResources().getColor(
									R.color.white));
				} else {
					holder.followButton
							.setBackgroundResource(R.drawable.shape_follow_org_tra);
					holder.followButton.setText(R.string.follow);
					holder.followButton
							.setTextColor(context.getResources().getColor(
									R.color.topAndBottomBarBg));
				}
				// The signed-in user's own row hides the button, and every other row shows it
				// again, since a recycled row may have hidden it.
				if (uc.getEmail().equals(user.getEmail())) {
					holder.followButton.setVisibility(View.GONE);
				} else {
					holder.followButton.setVisibility(View.VISIBLE);
				}
			}
		}

		// Listeners are replaced on each bind because the row view and its holder are reused for
		// other positions.
		holder.followButton.setOnClickListener(new FollowClickListener(this,
				position, holder));
		holder.avatarView.setOnClickListener(new AvatarClickListener(this,
				position));
		holder.nameView.setOnClickListener(new NameClickListener(this, position));
		return convertView;
	}

}
