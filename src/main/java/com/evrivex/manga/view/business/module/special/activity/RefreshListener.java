/*
 * Handles pull-to-refresh on the special list as "load more": each pull advances the activity's
 * page counter and requests that page.
 */
package com.evrivex.manga.view.business.module.special.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SpecialListActivity activity;

	RefreshListener(SpecialListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page must be bumped first, because retrieveData builds the request URL from it.
		this.activity.page++;
		this.activity.retrieveData();
	}
}
