/*
 * Backs a list of comments shown on a user's home page. Callers feed CommentJsonTO items in
 * through addComments, which appends and refreshes, or replaceComments, which swaps the contents
 * without refreshing. getView inflates a row once and caches its child views in a
 * CommentViewHolder stored as the view tag. On every bind it fills the avatar, name, date,
 * emoji-parsed text and capped like and reply counts from the item at that position.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.content.Context;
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
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty and is never reassigned, so getCount returns zero rather than failing before
	 * any data arrives, and getComments hands out this same live list.
	 */
	private List<CommentJsonTO> comments = new ArrayList();

	public CommentAdapter(Context context) {
		this.context = context;
	}

	public final void addComments(List<CommentJsonTO> comments) {
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	final class CommentViewHolder {
		private TextView nameView = null;
		private TextView timeView = null;
		private TextView contentView = null;
		private TextView likeCountView = null;
		private ImageView likeIcon = null;
		private TextView replyCountView = null;
		private RoundImageView avatarView = null;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;

		if (convertView == null) {
			holder = new CommentViewHolder();

			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.user_home_comments_item, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_user_home_comments_item_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_user_home_comments_item_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_user_home_comments_item_content);
			holder.likeCountView = ((TextView) convertView
					.findViewById(R.id.tv_user_home_comments_item_praiseNormal));
			holder.likeIcon = ((ImageView) convertView
					.findViewById(R.id.iv_user_home_comments_item_praiseNormal));
			holder.replyCountView = (TextView) convertView
					.findViewById(R.id.tv_user_home_comments_item_comment);
			holder.avatarView = (RoundImageView) convertView
					.findViewById(R.id.riv_user_home_comments_item_profile);
			// Recycled rows come back through convertView carrying this tag, so the lookups above
			// run once per inflated view, not once per bind.
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// Rows are only filled while the list holds items; otherwise the inflated or recycled view
		// is returned as it is.
		if (comments.size() > 0) {
			CommentJsonTO comment = comments.get(position);
			ImageHelper.getInstance().displayAvatar(comment.getUserImageUrl(),
					holder.avatarView);

			holder.nameView.setText(comment.getUserName());
			holder.timeView.setText(comment.getCreateCommentDateStr());
			holder.contentView.setText(EmojiManager.getInstance()
					.parseEmojiText(context, comment.getCommentDetail()));
			int likeCount = comment.getLikeCount();
			int replyCount = comment.getReplyCount();
			String likeCountStr = likeCount + "";
			String replyStr = replyCount + "";
			holder.likeCountView.setText(likeCountStr);
			holder.replyCountView.setText(replyStr);
			// Counts longer than four characters show as 9999: 12345 becomes "12345", length 5, so
			// 9999 is shown, while 9999 itself has length 4 and is shown unchanged.
			if (likeCountStr.length() > 4) {
				holder.likeCountView.setText("9999");
			}
			if (replyStr.length() > 4) {
				holder.replyCountView.setText("9999");
			}
			// The like icon is reset to the same drawable on every bind, whatever a recycled row
			// showed before.
			holder.likeIcon.setImageResource(R.drawable.praisenormol);
		}

		return convertView;
	}

	@Override
	public final int getCount() {
		return comments.size();
	}

	@Override
	public final Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do so before the list redraws with
	 * the new items.
	 */
	public final void replaceComments(List<CommentJsonTO> comments) {
		this.comments.clear();
		this.comments.addAll(comments);
	}

	public final List<CommentJsonTO> getComments() {
		return comments;
	}
}
