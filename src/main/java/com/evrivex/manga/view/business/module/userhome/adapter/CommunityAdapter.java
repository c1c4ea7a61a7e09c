/*
 * Backs a list of community posts on a user's home page. The constructor loads a map of group
 * titles once from CommunityClient, and getView later resolves each post's group key against it.
 * The post list is null until setCommunities stores the caller's list, which appendCommunities
 * then extends in place before refreshing. Rows reuse their child views through a
 * CommunityViewHolder kept as the view tag. Each bind fills the avatar, name, date, an optional
 * title, emoji-parsed content, capped counts and the group label.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityClient;

import java.util.List;
import java.util.Map;

public final class CommunityAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Fetched once in the constructor; every bind looks group titles up in this map.
	 */
	private Map<String, String> groupMap = null;
	private List<CommunityJsonTO> communities;

	public CommunityAdapter(Context context) {
		this.context = context;
		groupMap = CommunityClient.getInstance().getGroupTitles(context);
	}

	/**
	 * Keeps the caller's list by reference without refreshing, so later changes the caller makes
	 * to it show on the next redraw.
	 */
	public final void setCommunities(List<CommunityJsonTO> communities) {
		this.communities = communities;
	}

	public final List<CommunityJsonTO> getCommunities() {
		return communities;
	}

	/**
	 * setCommunities must have run first, since the items are added into that stored list.
	 */
	public final void appendCommunities(List<CommunityJsonTO> communities) {
		this.communities.addAll(communities);
		notifyDataSetChanged();
	}

	@Override
	public final int getItemViewType(int position) {
		return position;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the list view shows nothing until setCommunities is
		// called.
		return communities == null ? 0 : communities.size();
	}

	@Override
	public final Object getItem(int position) {
		return communities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	final class CommunityViewHolder {
		private TextView nameView = null;
		private TextView timeView = null;
		private TextView titleView = null;
		private TextView contentView = null;
		private TextView likeCountView = null;
		private ImageView likeIcon = null;
		private TextView replyCountView = null;
		private RoundImageView avatarView = null;
		private TextView groupView = null;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommunityViewHolder holder = null;
		if (convertView == null) {
			holder = new CommunityViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.user_home_community_item, null);
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.tv_user_home_community_item_name));
			holder.timeView = ((TextView) convertView
					.findViewById(R.id.tv_user_home_community_item_time));
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.tv_user_home_community_item_title));
			holder.contentView = ((TextView) convertView
					.findViewById(R.id.tv_user_home_community_item_context));
			holder.likeCountView = ((TextView) convertView
					.findViewById(R.id.tv_user_home_community_item_praiseNormal));
			holder.likeIcon = ((ImageView) convertView
					.findViewById(R.id.iv_user_home_community_item_praiseNormal));
			holder.replyCountView = ((TextView) convertView
					.findViewById(R.id.tv_user_home_community_item_comment));
			holder.avatarView = ((RoundImageView) convertView
					.findViewById(R.id.riv_user_home_community_item_profile));
			holder.groupView = ((TextView) convertView
					.findViewById(R.id.community_groupBy));
			convertView.setTag(holder);
		} else {
			holder = (CommunityViewHolder) convertView.getTag();
		}
		if (communities.size() > 0) {
			CommunityJsonTO community = communities.get(position);
			ImageHelper.getInstance().displayAvatar(community.getUserPhotoUrl(), holder.avatarView);
			holder.nameView.setText(community.getUserName());
			holder.timeView.setText(community.getCreatedDt());
			// A null or empty title hides the title view instead of leaving a blank line; a
			// non-empty title is parsed with one trailing space appended.
			if (!TextUtils.isEmpty(community.getTitle())) {
				SpannableString ss = EmojiManager.getInstance()
						.parseEmojiText(context,
								community.getTitle() + " ");
				holder.titleView.setText(ss);
				// a recycled row may have had its title hidden
				holder.titleView.setVisibility(View.VISIBLE);
			} else {
				holder.titleView.setVisibility(8);
			}
			String contentStr = community.getContent();
			SpannableString contentSS = EmojiManager.getInstance()
					.parseEmojiText(context, contentStr);
			holder.contentView.setText(contentSS);
			int likeCount = Integer.valueOf(community.getLikeCount())
					.intValue();
			int replyCount = Integer.valueOf(community.getReplayCount())
					.intValue();
			// Counts above 99999 are shown as 99999: 123456 shows 99999, while 99999 and anything
			// lower show their own digits.
			if (likeCount > 99999) {
				holder.likeCountView.setText("99999");
			} else {
				holder.likeCountView.setText(likeCount + "");
			}
			if (replyCount > 99999) {
				holder.replyCountView.setText("99999");
			} else {
				holder.replyCountView.setText(replyCount + "");
			}
			holder.likeIcon.setImageResource(R.drawable.praisenormol);
			TextView textView = holder.groupView;
			CommunityClient.getInstance();
			// The group key is resolved through the static helper against the map loaded in the
			// constructor.
			textView.setText(CommunityClient.resolveGroupTitle(groupMap,
					community.getGroup()));
		}
		return convertView;
	}
}
