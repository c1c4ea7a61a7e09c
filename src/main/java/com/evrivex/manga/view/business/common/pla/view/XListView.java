package com.evrivex.manga.view.business.common.pla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evrivex.manga.view.business.common.pla.internal.PLA_AbsListView;

/**
 * Vertical list with pull-to-refresh and load-more. Its own refresh header is the first row, so
 * the header views added by callers and the rows come after it. Pulling the top down past the
 * header's height and letting go asks the listener to refresh; scrolling to the end (load-more
 * enabled, footer added) asks it for more. A new page (stopLoading, setPullLoadEnable) ends both.
 */
public class XListView extends PLA_AbsListView {

	public interface OnListLoadListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Content of the refresh header: shown only while the header is pulled or refreshing. */
	protected final LinearLayout headerContent;
	private final LinearLayout headerView;
	private final LinearLayout footerView;
	private final ProgressBar footerProgress;
	private final int refreshHeight;
	private OnListLoadListener listener;
	private boolean footerAdded;
	private boolean loadEnabled;
	private boolean loading;
	private boolean refreshing;
	private int headerHeight;
	/**
	 * -1 means no gesture is in progress, so the first move after a down or an up counts as a
	 * zero-pixel drag instead of a jump from a stale position.
	 */
	private float lastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Refresh threshold of 60 dp in pixels; on a screen with density 2 the header must be
		// pulled to 120 px before a release refreshes.
		refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerContent.addView(new ProgressBar(context));
		headerView = new LinearLayout(context);
		headerView.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The header starts folded, and setHeaderHeight writes into these layout params, so they
		// must be set before it is first called.
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		setHeaderHeight(0);
		// The header is added as not selectable, so taps on the pull area never reach item clicks.
		addHeaderView(headerView, null, false);
		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context);
		footerProgress.setVisibility(View.GONE);
		footerView.addView(footerProgress);
	}

	/** Adds the load-more footer (once). */
	public void initFooter() {
		if (!footerAdded) {
			addFooterView(footerView, null, false);
			footerAdded = true;
		}
	}

	public void setOnListLoadListener(OnListLoadListener listener) {
		this.listener = listener;
	}

	/** Whether scrolling to the end loads more; a page has come, so loading stops. */
	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		stopLoading();
	}

	/** The last page came: no more loading. */
	public void showNoMoreData() {
		setPullLoadEnable(false);
	}

	/** Ends a refresh and a load-more. */
	public void stopLoading() {
		resetHeader();
		hideFooter();
	}

	/** Ends a refresh: the header folds away. */
	public void resetHeader() {
		refreshing = false;
		setHeaderHeight(0);
	}

	/** Ends a load-more: the footer's progress goes. */
	public void hideFooter() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
	}

	private void setHeaderHeight(int height) {
		// Upward drags can make the new height negative; it is clamped to 0.
		headerHeight = Math.max(height, 0);
		// a zero height would let the list measure the content, so the content goes too
		headerContent.setVisibility(headerHeight > 0 ? View.VISIBLE : View.GONE);
		headerView.getLayoutParams().height = headerHeight;
		headerView.requestLayout();
	}

	@Override
	protected void onScrolledToEnd() {
		// Only one load-more at a time, and none while a refresh is running; stopLoading or
		// hideFooter clears the flag.
		if (loadEnabled && footerAdded && !loading && !refreshing && listener != null) {
			loading = true;
			footerProgress.setVisibility(View.VISIBLE);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only at the top of the list; once the header is open, upward drags (negative dy)
			// shrink it again.
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
				// The header grows by half the finger travel: a 100 px drag adds 50 px.
				setHeaderHeight(headerHeight + (int) (dy / 2));
				// Keeps the first row pinned while the header changes height.
				setSelection(0);
				// The move is consumed, so the list does not scroll during a pull.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && headerHeight > 0) {
				// With no listener there is nobody to refresh, so the header folds back whatever
				// its height.
				if (headerHeight >= refreshHeight && listener != null) {
					refreshing = true;
					setHeaderHeight(refreshHeight);
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				// the release ends a pull, not a tap on a row
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
