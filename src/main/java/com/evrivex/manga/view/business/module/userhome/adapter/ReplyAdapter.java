/*
 * Backs a list of replies on a user's home page. Each row shows the replier, the reply date, the
 * comment being replied to between quote marks, and the reply itself. Items arrive through
 * addComments, which appends and refreshes, or replaceComments, which swaps the contents without
 * refreshing. getView caches child views in a ReplyViewHolder kept as the view tag and rebuilds
 * all texts on every bind.
 */
package com.evrivex.manga.view.business.module.userhome.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.ArrayList;
import java.util.List;

public final class ReplyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Never null and never reassigned, so getCount is zero before data arrives and getComments
	 * returns this same live list.
	 */
	private List<CommentJsonTO> comments = new ArrayList();

	public ReplyAdapter(Context context) {
		this.context = context;
	}

	public final void addComments(List<CommentJsonTO> comments) {
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}
	final class ReplyViewHolder {
		private RoundImageView avatarView = null;
		private TextView nameView = null;
		private TextView timeView = null;
		private TextView titleView = null;
		private TextView contentView = null;// 回复内容
		private TextView leftQuoteView = null;// 引号
		private TextView rightQuoteView = null;// 右侧引号
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder = null;
		if (convertView == null) {
			holder = new ReplyViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.user_home_reply_item, null);
			holder.avatarView = ((RoundImageView) convertView
					.findViewById(R.id.riv_user_home_reply_user_profile_image));
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_user_home_reply_user_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_user_home_reply_user_time);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_user_home_reply_user_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_user_home_reply_user_content);
			holder.leftQuoteView = (TextView) convertView
					.findViewById(R.id.tv_user_home_reply_user_title_left_quotation);
			holder.rightQuoteView = (TextView) convertView
					.findViewById(R.id.tv_user_home_reply_user_title_right_quotation);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		// Rows are only filled while the list holds items; otherwise the view is returned without
		// being filled.
		if (comments.size() > 0) {
			CommentJsonTO comment = comments.get(position);
			ImageHelper.getInstance().displayAvatar(comment.getUserImageUrl(),
					holder.avatarView);
			holder.nameView.setText(comment.getUserName());
			holder.timeView.setText(comment.getReplyDateStr());
			holder.leftQuoteView.setText("\"");
			holder.rightQuoteView.setText("\"");
			// The comment detail, not the reply, goes into the quoted title view.
			String myCommentText = comment.getCommentDetail();

			SpannableString ss = EmojiManager.getInstance().parseEmojiText(
					context, myCommentText);
			holder.titleView.setText(ss);
			String replyDetail = comment.getReplyDetail();

			// The reply text is built as an optional colored prefix, a space, then the
			// emoji-parsed reply detail: for a four-character prefix the color span covers indexes
			// 0 to 4, the space sits at 4 and the detail starts at 5.
			String replyAit = comment.getReplyAit();
			SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();

			// A null or empty prefix adds neither the colored span nor the space, so the content
			// starts directly with the reply detail.
			if (!TextUtils.isEmpty(replyAit)) {
				SpannableString ssText = new SpannableString(replyAit);
				ssText.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.color_at)), 0, replyAit.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableBuilder.append(ssText);
				spannableBuilder.append(" ");
			}
			spannableBuilder.append(EmojiManager.getInstance().parseEmojiText(
					context, replyDetail));
			holder.contentView.setText(spannableBuilder);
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
	 * Leaves calling notifyDataSetChanged to the caller, so the list redraws only once that
	 * happens.
	 */
	public final void replaceComments(List<CommentJsonTO> comments) {
		this.comments.clear();
		this.comments.addAll(comments);
	}

	public final List<CommentJsonTO> getComments() {
		return comments;
	}
}
