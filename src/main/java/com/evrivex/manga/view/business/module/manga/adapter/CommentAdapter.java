/*
 * Shows a plain list of comments on the manga detail summary, one row per CommentJsonTO, with a
 * round avatar, the user name and emoji-parsed text. Rows are recycled through a CommentHolder
 * stored as the view tag, so findViewById runs only when a row is first inflated. No click
 * handlers are attached.
 */
package com.evrivex.manga.view.business.module.manga.adapter;

import android.content.Context;
import android.text.SpannableString;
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

import java.util.List;

/**
 * 漫画详情页面用户评论列表
 */
public final class CommentAdapter extends BaseAdapter {

	private Context context;
	
	private List<CommentJsonTO> comments;

	public CommentAdapter(Context context, List<CommentJsonTO> comments) {
		this.comments = comments;
		this.context = context;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so an id changes when the list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.manga_detail_summary_fragment_comment_item, null);
			holder = new CommentHolder();
			holder.profileImage = (RoundImageView) convertView.findViewById(R.id.summary_comment_profile_image);
			holder.userName = (TextView) convertView.findViewById(R.id.summary_comment_user);
			holder.content = (TextView) convertView.findViewById(R.id.summary_comment_content);
			convertView.setTag(holder);
			
		} else {
			// A recycled view must have come from this adapter, so its tag is a CommentHolder.
			holder = (CommentHolder) convertView.getTag();
		}
		
		CommentJsonTO comment = comments.get(position);
		ImageHelper.getInstance().displayAvatar(
				comment.getUserImageUrl(), holder.profileImage);
		holder.userName.setText(comment.getUserName());
		// EmojiManager turns the raw comment text into a SpannableString with emoji, which is why
		// the context is kept.
		SpannableString spanString = EmojiManager.getInstance().parseEmojiText(context, comment.getCommentDetail());
		holder.content.setText(spanString);
		return convertView;
	}
	
	
	/**
	 * Caches the three row views between binds.
	 */
	final class CommentHolder{
		RoundImageView profileImage;
		TextView userName;
		TextView content;
	}

}
