/*
 * A DrawerLayout that keeps touch handling going when children block interception or dispatch
 * throws. It records the last disallow-intercept request so it can briefly lift it for
 * multi-pointer events. Any exception thrown during dispatch is caught, and the event is reported
 * as not handled.
 */
package com.evrivex.manga.view.business.base.activity;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyDrawerLayout extends DrawerLayout {

	public HackyDrawerLayout(Context context) {
		super(context);
	}

	public HackyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HackyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Mirrors the most recent value passed to requestDisallowInterceptTouchEvent, including this
	 * class's own temporary calls.
	 */
	private boolean touchInterceptDisallowed = false;

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
			touchInterceptDisallowed = disallowIntercept;
			super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isIntercept = false;

		try{
			// multi-touch: let the drawer intercept for this event even if a child disallowed it
			if (ev.getPointerCount() > 1 && touchInterceptDisallowed) {
				requestDisallowInterceptTouchEvent(false);
				isIntercept = super.dispatchTouchEvent(ev);
				// Restores the child's request after dispatch, which also sets the recorded flag
				// back to true.
				requestDisallowInterceptTouchEvent(true);
			} else {
				isIntercept = super.dispatchTouchEvent(ev);
			}
		}catch (Exception e){
			// A throwing dispatch is reported as unhandled instead of crashing the touch pipeline.
			isIntercept=false;
		}
		return isIntercept;
	}
}
