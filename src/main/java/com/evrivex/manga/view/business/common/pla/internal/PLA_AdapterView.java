package com.evrivex.manga.view.business.common.pla.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Base of the PLA lists: reports a tapped row by its list position alone (header rows counted).
 */
public abstract class PLA_AdapterView extends ListView {

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(new PositionClickListener(listener));
	}

	private static final class PositionClickListener implements AdapterView.OnItemClickListener {
		private final OnItemClickListener listener;

		PositionClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			listener.onItemClick(position);
		}
	}
}
