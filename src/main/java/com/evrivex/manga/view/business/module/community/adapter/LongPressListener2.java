/*
 * On a long press, shows a cancelable CommentActionDialog built from the item's title, topic id
 * and email with the fixed tag "CU", then returns false so the event stays unconsumed.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

import com.evrivex.manga.view.business.util.CommentActionDialog;

final class LongPressListener2 implements View.OnLongClickListener {

	final CommunityAdapter controller;

	LongPressListener2(CommunityAdapter adapter, int position) {
		controller = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public final boolean onLongClick(View v) {
		CommentActionDialog dialog = new CommentActionDialog(controller.context, controller.items.get(position).getTitle(), controller.items.get(position).getTopicId(), controller.items.get(position).getEmail(), "CU");
		dialog.show();
		dialog.setCancelable(true);
		return false;
	}
}
