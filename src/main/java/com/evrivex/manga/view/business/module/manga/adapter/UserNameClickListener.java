/*
 * Opens UserHomeActivity for a comment's author when the user name is tapped, with the author's
 * email under the "email" extra. It returns early when DetailActivity's getIsNeedOpenManga() is
 * false, so tapping the name then does nothing.
 */
package com.evrivex.manga.view.business.module.manga.adapter;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

/**
 *  头像，用户名 ,点击事件，跳转到用户首页
 *
 */
final class UserNameClickListener implements android.view.View.OnClickListener {
	final CommentListAdapter outer;

	private final int position;
	
	
	UserNameClickListener(CommentListAdapter commentListAdapter,int positon) {
		this.outer = commentListAdapter;
		this.position = positon;
	}
	@Override
	public void onClick(View v) {
		//DetailActivity不需要打开时直接返回
		if(!outer.activity.getIsNeedOpenManga()){
			return;
		}
		
		CommentJsonTO commentJsonTO = outer.comments.get(position);
		Intent intent = new Intent(outer.context, UserHomeActivity.class);
		intent.putExtra("email", commentJsonTO.getEmail());
		outer.context.startActivity(intent);
	}

}
