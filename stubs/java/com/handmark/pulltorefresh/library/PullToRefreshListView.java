// Stand-in for the pull-to-refresh library's PullToRefreshListView (com.handmark.pulltorefresh.library):
// a ListView that is pulled vertically. Like the library's, the list carries one leading header
// row, so list positions are the adapter's plus one.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		if (listView.getFirstVisiblePosition() <= 1) {
			return listView.getChildAt(0).getTop() >= listView.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
			return true;
		}
		int lastVisible = listView.getLastVisiblePosition();
		if (lastVisible >= listView.getCount() - 1) {
			View lastChild = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
			return lastChild != null && lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
		}
		return false;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/** Shows the given list position (header row included) at the top. */
	public void scrollToPosition(int position) {
		getRefreshableView().setSelection(position);
	}

	public void a(int position) {
		scrollToPosition(position);
	}

	/** Same as setOnItemClickListener (the short name some callers use). */
	public void a(AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}
}
