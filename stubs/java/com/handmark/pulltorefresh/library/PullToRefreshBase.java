// Stand-in for the pull-to-refresh library's PullToRefreshBase (com.handmark.pulltorefresh.library):
// a layout around one refreshable view; dragging that view past its start or end edge (as far as
// the mode allows) and releasing beyond the threshold starts a refresh and calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which edges may be pulled; during a pull, also which edge is being pulled. */
	public enum Mode {
		/**
		 * Only three of the library's modes; it also has DISABLED and MANUAL_REFRESH_ONLY.
		 */
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this != PULL_FROM_END;
		}

		boolean permitsPullFromEnd() {
			return this != PULL_FROM_START;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	/** Called for a refresh from either edge. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called with the edge that was pulled: down is the start edge, up the end edge. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The drag moves the content by half the finger's distance. */
	private static final float FRICTION = 2.0f;
	/** The pulled distance, in dp, at which a release refreshes. */
	private static final int PULL_THRESHOLD_DP = 40;

	private T refreshableView;
	// Layouts set no mode, so both edges pull unless setMode says otherwise.
	private Mode mode = Mode.BOTH;
	private Mode currentMode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private boolean beingDragged;
	private float initialMotion;
	private float lastMotion;
	private float initialOther;
	private int touchSlop;
	private int pullThreshold;
	private LoadingLabel startLabel;
	private LoadingLabel endLabel;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@SuppressWarnings("unchecked")
	private void init(Context context, AttributeSet attrs) {
		boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
		setOrientation(vertical ? VERTICAL : HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Fixed at 40dp, where the library uses the size of the header being pulled.
		pullThreshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		startLabel = new LoadingLabel(context);
		endLabel = new LoadingLabel(context);
		refreshableView = (T) createRefreshableView(context, attrs);
		addView(startLabel, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
				vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
		addView(refreshableView, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : 0,
				vertical ? 0 : LayoutParams.MATCH_PARENT, 1f));
		addView(endLabel, new LayoutParams(vertical ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
				vertical ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
	}

	/** Makes the view that is scrolled and pulled. */
	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	public abstract Orientation getPullToRefreshScrollDirection();

	/** Whether the refreshable view is at its start edge. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view is at its end edge. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	/** The edge of the current (or last) pull. */
	public final Mode g() {
		return currentMode;
	}

	public final boolean d() {
		return isReadyForPullStart();
	}

	public final boolean e() {
		return isReadyForPullEnd();
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			startLabel.hide();
			endLabel.hide();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	/** The labels of the start edge, the end edge or both, set together. */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final LoadingLabel start = includeStart ? startLabel : null;
		final LoadingLabel end = includeEnd ? endLabel : null;
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(String pullLabel) {
				if (start != null) start.pullLabel = pullLabel;
				if (end != null) end.pullLabel = pullLabel;
			}

			@Override
			public void setReleaseLabel(String releaseLabel) {
				if (start != null) start.releaseLabel = releaseLabel;
				if (end != null) end.releaseLabel = releaseLabel;
			}
		};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			beingDragged = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			beingDragged = false;
			recordStart(event);
			return false;
		}
		if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
			startDragIfPulled(event);
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing || !isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			recordStart(event);
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				startDragIfPulled(event);
			}
			if (beingDragged) {
				lastMotion = mainAxis(event);
				LoadingLabel label = currentLabel();
				// Only the label changes; the library also scrolls the header into view as the
				// finger moves.
				label.showPull(pulledDistance() >= pullThreshold);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				lastMotion = mainAxis(event);
				if (event.getActionMasked() == MotionEvent.ACTION_UP && pulledDistance() >= pullThreshold) {
					startRefresh();
				} else {
					currentLabel().hide();
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void recordStart(MotionEvent event) {
		initialMotion = lastMotion = mainAxis(event);
		initialOther = otherAxis(event);
	}

	/** Starts a drag once the finger has moved past the slop, along the axis, off a ready edge. */
	private void startDragIfPulled(MotionEvent event) {
		if (refreshing || !isEnabled()) {
			return;
		}
		float diff = mainAxis(event) - lastMotion;
		float otherDiff = otherAxis(event) - initialOther;
		if (Math.abs(diff) <= touchSlop || Math.abs(diff) <= Math.abs(otherDiff)) {
			return;
		}
		if (diff > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
			currentMode = Mode.PULL_FROM_START;
		} else if (diff < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
			currentMode = Mode.PULL_FROM_END;
		} else {
			return;
		}
		initialMotion = lastMotion;
		lastMotion = mainAxis(event);
		beingDragged = true;
		currentLabel().showPull(false);
	}

	private boolean isReadyForPull() {
		return (mode.permitsPullFromStart() && isReadyForPullStart())
				|| (mode.permitsPullFromEnd() && isReadyForPullEnd());
	}

	private float pulledDistance() {
		float moved = currentMode == Mode.PULL_FROM_START ? lastMotion - initialMotion : initialMotion - lastMotion;
		return Math.max(0f, moved) / FRICTION;
	}

	private float mainAxis(MotionEvent event) {
		return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getY() : event.getX();
	}

	private float otherAxis(MotionEvent event) {
		return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getX() : event.getY();
	}

	private LoadingLabel currentLabel() {
		return currentMode == Mode.PULL_FROM_START ? startLabel : endLabel;
	}

	private void startRefresh() {
		refreshing = true;
		currentLabel().showRefreshing();
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_START) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** The text at one edge: hidden until that edge is pulled. */
	private static final class LoadingLabel extends TextView {
		String pullLabel = "Pull to refresh";
		String releaseLabel = "Release to refresh";
		String refreshingLabel = "Loading...";

		LoadingLabel(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			setVisibility(GONE);
		}

		void showPull(boolean farEnough) {
			setText(farEnough ? releaseLabel : pullLabel);
			setVisibility(VISIBLE);
		}

		void showRefreshing() {
			setText(refreshingLabel);
			setVisibility(VISIBLE);
		}

		void hide() {
			setVisibility(GONE);
		}
	}
}
