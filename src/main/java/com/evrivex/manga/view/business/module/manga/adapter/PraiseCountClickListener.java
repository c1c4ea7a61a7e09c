/*
 * Handles taps on a comment's like count with the same steps as the like icon and paste area. The
 * tap is ignored unless the praise flag is "0". It sends handleEvent(0) when UserManager has no
 * current user, and otherwise the like-icon event with the comment, its position and the row's
 * icon and count views.
 */
package com.evrivex.manga.view.business.module.manga.adapter;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.usertools.account.UserManager;

/**
 *  点赞数量点击事件
 *
 */
final class PraiseCountClickListener implements android.view.View.OnClickListener {
	final CommentListAdapter outer;
	private final int position;
	private final CommentListAdapter.CommentListHolder holder;
	
	PraiseCountClickListener(CommentListAdapter commentListAdapter,int positon,CommentListAdapter.CommentListHolder holder) {
		this.outer = commentListAdapter;
		this.position = positon;
		this.holder=holder;
	}

	@Override
	public void onClick(View v) {
		if (outer.comments.get(position).getCommentPraiseOk().equals("0")) {
			if(UserManager.getCurrentUser(outer.context)==null){
				outer.listener.handleEvent(0);
			}else{
				outer.listener.handleEvent(R.id.detailCommentPraiseNoemaliv,outer.comments.get(position),position,holder.likeIcon,holder.likeCount);
			}
		}
	}
}
