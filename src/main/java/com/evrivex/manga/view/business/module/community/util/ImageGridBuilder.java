/*
 * Builds the paged emoji picker. buildViews takes the emoji pages from the EmojiManager singleton,
 * loading them when its cached list is empty, makes a seven-column GridView with its own
 * EmojiAdapter for each page, and puts a blank transparent view before and after them. It then
 * adds one dot per view to the indicator container and returns the dots; getViews gives the views
 * and selectIndicator moves the highlight, so both need buildViews to have run. Taps on any grid
 * go through ImageGridItemClickListener, which reads this builder's callback and adapters.
 */
package com.evrivex.manga.view.business.module.community.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.adapter.EmojiAdapter;
import com.evrivex.manga.view.business.module.community.to.CommunityImageCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>Description:表情</p>
 */
public final class ImageGridBuilder {
	private Context context;
	EventHandler callback;
	private LinearLayout indicatorContainer;
	private ArrayList<ImageView> indicators;
	private ArrayList<View> views;
	private List<List<CommunityImageCell>> rows;
	List<EmojiAdapter> adapters;
	
	private AdapterView.OnItemClickListener itemClickListener = new ImageGridItemClickListener(this);

	public ImageGridBuilder(Context context, LinearLayout container,
			EventHandler callback) {
		this.context = context;
		indicatorContainer = container;
		this.callback = callback;
	}
	
	public ArrayList<ImageView> buildViews() {
		rows = EmojiManager.getInstance().pages;
		// The cached page list is reused as it is; only an empty one is replaced by pages loaded
		// with this builder's context.
		if (rows.size() == 0) {
			rows = EmojiManager.getInstance().loadEmojiPages(context);
		}

		views = new ArrayList<View>();
		// With three pages, views holds five entries: the blank pad at 0, grids at 1 to 3 and the
		// pad at 4.
		View view0 = new View(context);
		view0.setBackgroundColor(Color.TRANSPARENT);
		views.add(view0);

		adapters = new ArrayList<EmojiAdapter>();

		for (int index = 0; index < this.rows.size(); index++) {
			GridView gridView = new GridView(context);
			final EmojiAdapter adapter = new EmojiAdapter(context, rows.get(index));
			gridView.setAdapter(adapter);
			adapters.add(adapter);
			gridView.setOnItemClickListener(itemClickListener);
			gridView.setNumColumns(7);
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setPadding(5, 0, 5, 0);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			views.add(gridView);
		}

		View lastView = new View(context);
		lastView.setBackgroundColor(Color.TRANSPARENT);
		views.add(lastView);
		// The dots are appended to indicatorContainer without clearing it, so a second buildViews
		// call adds a second row.
		addIndicators();
		return indicators;
	}
    
	public ArrayList<View> getViews() {
		return views;
	}
	
	private void addIndicators() {
		indicators = new ArrayList<ImageView>();
		for (int index = 0; index < views.size(); index++) {
			ImageView indicator = new ImageView(context);
			indicator.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.width = 8;
			params.height = 8;
			indicatorContainer.addView(indicator, params);
			// The pads get hidden dots so that dot indexes match view indexes; the dot at 1, the
			// first grid, starts highlighted.
			if (index == 0 || index == views.size() - 1) {
				indicator.setVisibility(View.GONE);
			}
			if (index == 1) {
				indicator.setBackgroundResource(R.drawable.d2);
			}
			indicators.add(indicator);
		}
	}

	public void selectIndicator(int index) {
		// Index 0 is skipped; selecting the trailing pad highlights only its hidden dot, and any
		// out-of-range index leaves every dot plain.
		for (int i = 1; i < indicators.size(); i++) {
			if (index == i) {
				indicators.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				indicators.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}
}
