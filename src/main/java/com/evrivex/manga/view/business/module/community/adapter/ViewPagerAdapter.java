/*
 * Pager adapter over a fixed list of ready-made views. Each page's key object is the view itself,
 * which is why isViewFromObject compares by identity. Pages are added to and removed from the
 * ViewPager container by their position in the list.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	public final int getCount() {
		return views.size();
	}

	public final boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	public final int getItemPosition(Object object) {

		return super.getItemPosition(object);
	}

	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}


	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

}
