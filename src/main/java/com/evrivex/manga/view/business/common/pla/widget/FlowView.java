/*
 * An ImageView that acts as its own click and long-click listener and keeps its bounds matched to
 * the drawable's aspect ratio. Taps do nothing, and long presses are consumed.
 */
package com.evrivex.manga.view.business.common.pla.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FlowView extends ImageView implements View.OnClickListener, View.OnLongClickListener {
	protected Context context = null;

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public FlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		super.setOnClickListener(this);
		super.setOnLongClickListener(this);
		setAdjustViewBounds(true);
	}

	public void onClick(View v) {
	}

	/**
	 * Returning true marks the long press as handled.
	 */
	public boolean onLongClick(View v) {
		return true;
	}
}
