/*
 * Opens the community detail screen when a favorited topic row is tapped. It first saves the
 * list's scroll position on the fragment so the list can be restored afterward. Taps within one
 * second of the last accepted tap are dropped.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class CommunityItemClickListener implements AdapterView.OnItemClickListener {

	final FavoritesCommunityFrament fragment;

	CommunityItemClickListener(FavoritesCommunityFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// lastClickTime starts at 0, so the first tap always passes. After an accepted tap, a tap
		// 800 ms later is ignored and one 1200 ms later goes through.
		if (System.currentTimeMillis() - fragment.lastClickTime > 1000) { // 连续点击
			fragment.firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
			View v = fragment.listView.getChildAt(0);
			// The first visible child's top is zero or negative when it is partly scrolled off.
			// For example, row 5 shown 30 px up saves 5 and -30, which initListView passes back to
			// setSelectionFromTop.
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
			// Stamped only when a tap is accepted, so ignored taps do not extend the one-second
			// window.
			fragment.lastClickTime = System.currentTimeMillis();
		}
	}
}
