/*
 * Handles taps on a comment's like icon. Only a comment whose praise flag equals "0" reacts. A
 * null current user then yields handleEvent(0), and a present one yields the like-icon event with
 * the comment, its position and the holder's icon and count, so the handler can redraw this row.
 */
package com.evrivex.manga.view.business.module.manga.adapter;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.usertools.account.UserManager;

/**
 *  点赞图标点击事件
 *
 */
final class PraiseImageClickListener implements android.view.View.OnClickListener {
	final CommentListAdapter outer;
	private final int position;
	private final CommentListAdapter.CommentListHolder holder;
	
	PraiseImageClickListener(CommentListAdapter commentListAdapter,int positon,CommentListAdapter.CommentListHolder holder) {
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
