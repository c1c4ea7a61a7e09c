/*
 * Wraps a horizontal HackyViewPager in the pull-to-refresh base. A pull at the start is allowed
 * only on the first page, and a pull at the end only on the last. Without an adapter, neither pull
 * is allowed.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.HackyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evrivex.manga.usedtion.R;

public class PullToRefreshViewPager extends PullToRefreshBase<HackyViewPager> {

	public PullToRefreshViewPager(Context context) {
		super(context);
	}

	public PullToRefreshViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		ViewPager viewPager;
		viewPager = new HackyViewPager(context, attrs);
		// Android saves and restores a view's state under its id, so the inner pager gets a fixed
		// one.
		viewPager.setId(R.id.viewpager);
		return viewPager;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected final boolean isReadyForPullStart() {
		ViewPager viewPager = (ViewPager) getRefreshableView();
		PagerAdapter adapter = viewPager.getAdapter();
		if (null != adapter) {
			return viewPager.getCurrentItem() == 0;
		}
		return false;
	}

	@Override
	protected final boolean isReadyForPullEnd() {
		ViewPager viewPager = (ViewPager) getRefreshableView();
		PagerAdapter adapter = viewPager.getAdapter();
		if (null != adapter) {
			// With 5 pages, only item 4 allows the end pull. An empty adapter gives -1, so the end
			// pull is never ready, while the start pull still is at item 0.
			return viewPager.getCurrentItem() == adapter.getCount() - 1;
		}
		return false;
	}
}
