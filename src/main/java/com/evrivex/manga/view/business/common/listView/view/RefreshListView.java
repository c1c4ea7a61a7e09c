package com.evrivex.manga.view.business.common.listView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrivex.manga.view.business.common.pla.view.XListView;

/**
 * Pull-to-refresh list with load-more (an XListView) whose refresh header also shows the time of
 * the last update.
 */
public class RefreshListView extends XListView {

    public interface OnRefreshListener extends XListView.OnListLoadListener {
    }

    private final TextView updateTimeView;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTimeView = new TextView(context);
        headerContent.addView(updateTimeView);
    }

    /** Puts the refresh header in its ready (folded) state. */
    public void showHeader() {
        resetHeader();
    }

    /** Adds the footer and turns load-more on. */
    public void showFooter() {
        initFooter();
        setPullLoadEnable(true);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        setOnListLoadListener(listener);
    }

    public void setLastUpdateTime(String time) {
        updateTimeView.setText(time);
    }

    public void stopRefresh() {
        resetHeader();
    }

    public void stopLoadMore() {
        hideFooter();
    }
}
