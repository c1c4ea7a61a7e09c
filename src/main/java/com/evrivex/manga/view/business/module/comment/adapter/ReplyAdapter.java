package com.evrivex.manga.view.business.module.comment.adapter;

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
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.custom.RoundImageView;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.ArrayList;
import java.util.List;

public final class ReplyAdapter extends BaseAdapter {

	/** Data source for this adapter. */
	List<CommentJsonTO> comments;

	Context context;
	private LayoutInflater inflater = null;

	EventHandler listener;
	public final void setListener(EventHandler eventHandler) {
		listener = eventHandler;
	}

	public ReplyAdapter(Context context) {
		this.context = context;
		this.comments = new ArrayList<CommentJsonTO>();
	}

	/**
	 * Appends the given comments to the content list, clearing it first on refresh.
	 * 
	 * @param comments
	 *            data list.
	 */
	public final void replaceComments(List<CommentJsonTO> comments, boolean isRefresh) {
		if (isRefresh) {
			this.comments.clear();
		}
		if (null != comments) {
			this.comments.addAll(comments);
		}
		// Called even for a null list, so a refresh that cleared the rows redraws the list.
		notifyDataSetChanged();
	}

	/**
	 * Gets the count of data in list.
	 * 
	 * @return count of data in list.
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return comments.size();
	}

	/**
	 * Gets the item at the position in the data list.
	 * 
	 * @param position
	 *            the position of item you want to get
	 * @return the item at the position
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return comments.get(position);
	}

	/**
	 * 
	 * @param position
	 *            the position of item you want to get the ID.
	 * @return the position id for it.
	 */
	@Override
	public final long getItemId(int position) {
		// The position is the ID, so IDs shift when rows are inserted or removed.
		return position;
	}

	final class ViewHolder {
		RoundImageView avatar = null;
		TextView nameView = null;
		TextView timeView = null;
		TextView contentView = null;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			inflater = LayoutInflater.from(parent.getContext());
			// Inflated without a parent, so layout parameters from the root of the item layout are
			// not applied.
			convertView = inflater.inflate(R.layout.activity_comment_detail_reply_item, null);
			holder = new ViewHolder();
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.riv_comment_detail_reply_user_profile_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_comment_detail_reply_user_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_comment_detail_reply_user_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_comment_detail_reply_user_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Guards the lookup below, but the click listeners are still bound for every position,
		// even when the list is empty.
		if (comments.size() > 0) {
			CommentJsonTO item = comments.get(position);
			ImageHelper.getInstance().displayAvatar(item.getUserImageUrl(), holder.avatar);
			holder.nameView.setText(item.getUserName());
			holder.timeView.setText(item.getReplyDateStr());
			
			String detail = item.getReplyDetail();
			String ait = item.getReplyAit();
			SpannableStringBuilder builder = new SpannableStringBuilder();
			// An empty or null mention is left out entirely, so the content starts directly with
			// the parsed reply text.
			if (!TextUtils.isEmpty(ait)) {
				SpannableString padding = new SpannableString(ait);
				ForegroundColorSpan padding2 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_at));
				// The colour span covers exactly the mention text; the trailing space is appended
				// unstyled.
				padding.setSpan(padding2, 0, ait.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(padding);
				builder.append(" ");
			}
			builder.append(EmojiManager.getInstance().parseEmojiText(context, detail));
			holder.contentView.setText(builder);
		}
		// New listeners are bound on every call, because a recycled row may now show a different
		// position.
		holder.avatar.setOnClickListener(new AvatarClickListener(this, position));
		holder.nameView.setOnClickListener(new NameClickListener(this, position));
		holder.timeView.setOnClickListener(new TimeClickListener(this, position));
		holder.contentView.setOnClickListener(new ContentClickListener(this, position));
		holder.contentView.setOnLongClickListener(new ContentLongClickListener(this, position));
		
		return convertView;
	}

	/**
	 * @return the comments
	 */
	public final List<CommentJsonTO> getComments() {
		// Returns the live backing list; changes made through it need notifyDataSetChanged to
		// show.
		return comments;
	}
}
