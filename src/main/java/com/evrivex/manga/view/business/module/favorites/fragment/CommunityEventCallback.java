/*
 * Handles event code 1001 from the community adapter by saving the list's scroll position on the
 * fragment and opening the topic detail screen for the book at the given row. It launches with
 * request code 1, so FavoritesCommunityFrament reloads when the screen returns. Any other event
 * code is ignored.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class CommunityEventCallback extends EventHandler {

	final FavoritesCommunityFrament fragment;

	CommunityEventCallback(FavoritesCommunityFrament fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleEvent(int eventCode, Object... args) {
		switch (eventCode) {
			case 1001:
				// args[0] must be an Integer that is a valid index into fragment.bookList, or the
				// cast or get throws.
				final int position = (Integer) args[0];
				fragment.firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
				View v = fragment.listView.getChildAt(0);
				// getChildAt(0) returns null when no rows are laid out, so the offset falls back
				// to 0.
				fragment.topOffset = (v == null) ? 0 : v.getTop();
				BookTO book = fragment.bookList.get(position);
				CommunityJsonTO community = new CommunityJsonTO();
				community.setTopicId(book.getBookID());
				Intent intent = new Intent(fragment.context, CommunityDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("community", community);
				bundle.putInt("position", position);
				bundle.putBoolean("isReplyEnter", true);// 从回复更多进入详情
				intent.putExtras(bundle);
				fragment.startActivityForResult(intent, 1);
				break;
		}
	}
	
}
