/*
 * Makes a tap on a comment's paste area act as a like. Nothing happens unless the comment's praise
 * flag is exactly "0". With no current user it sends handleEvent(0); otherwise it sends the
 * like-icon id with the comment, its position and this row's icon and count views, so the handler
 * can update them.
 */
package com.evrivex.manga.view.business.module.manga.adapter;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.usertools.account.UserManager;

/**
 *  paste区域点击事件，动作是点赞
 *
 */
final class PasteClickListener implements android.view.View.OnClickListener {
	final CommentListAdapter outer;
	private final int position;
	private final CommentListAdapter.CommentListHolder holder;
	
	PasteClickListener(CommentListAdapter commentListAdapter,int positon,CommentListAdapter.CommentListHolder holder) {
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
