package com.evrivex.manga.view.business.common.pla.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * PLA list that notices when the user scrolls to its last row.
 */
public abstract class PLA_AbsListView extends PLA_AdapterView implements AbsListView.OnScrollListener {

	/**
	 * Layout parameters of the header views of a PLA list; they keep the header type, so a header
	 * given new ones is never recycled as a row.
	 */
	public static class LayoutParams extends AbsListView.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height, ITEM_VIEW_TYPE_HEADER_OR_FOOTER);
		}
	}

	private int scrollState = SCROLL_STATE_IDLE;

	public PLA_AbsListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	/** The user scrolled the last row into view. */
	protected abstract void onScrolledToEnd();

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// only a scroll by the user counts, not a layout that happens to show the end
		if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			onScrolledToEnd();
		}
	}
}
