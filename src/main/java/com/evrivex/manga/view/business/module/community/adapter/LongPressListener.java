/*
 * On a long press over a community item, opens a cancelable CommentActionDialog with the item's
 * title, topic id, email and the fixed tag "CU". It returns false, so the press is not marked as
 * consumed.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

import com.evrivex.manga.view.business.util.CommentActionDialog;

final class LongPressListener implements View.OnLongClickListener {
	LongPressListener(CommunityAdapter adapter, int position) {
		controller = adapter;
		this.position = position;
	}

	final CommunityAdapter controller;

	private final int position;

	@Override
	public final boolean onLongClick(View v) {
		CommentActionDialog dialog = new CommentActionDialog(controller.context, controller.items.get(position).getTitle(), controller.items.get(position).getTopicId(), controller.items.get(position).getEmail(), "CU");
		dialog.show();
		dialog.setCancelable(true);
		return false;
	}
}
