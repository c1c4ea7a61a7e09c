package com.evrivex.manga.view.custom.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List of a SectionedBaseAdapter whose top section header stays pinned at the top while its rows
 * scroll under it; the next header pushes it away. Taps on rows are reported as section and row.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Told the section and the row within it of a tapped row; taps on headers are not reported.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            SectionedBaseAdapter adapter = ((PinnedHeaderListView) parent).adapter;
            // Header views added to the list shift raw positions, so they are subtracted before
            // asking the adapter.
            int position = rawPosition - ((PinnedHeaderListView) parent).getHeaderViewsCount();
            int row = adapter.getPositionInSectionForPosition(position);
            // Positions whose in-section row is negative are not reported.
            if (row >= 0) {
                onItemClick(adapter.getSectionForPosition(position), row);
            }
        }

        public abstract void onItemClick(int section, int position);
    }

    private SectionedBaseAdapter adapter;
    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter must be a SectionedBaseAdapter; any other adapter throws ClassCastException.
        this.adapter = (SectionedBaseAdapter) adapter;
        // Reset first, so a header view from the old adapter is never drawn for the new one.
        initHeaderView();
        super.setAdapter(adapter);
    }

    /** Drops the pinned header, so it is built again from the adapter on the next draw. */
    public void initHeaderView() {
        pinnedHeader = null;
        pinnedSection = -1;
        invalidate();
    }

    public void setOnSectionItemClickListener(OnItemClickListener listener) {
        // Registered as a plain item listener; OnItemClickListener turns raw positions into
        // section and row.
        super.setOnItemClickListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows, so it covers them.
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // first is negative while list header views are at the top; no header is pinned then.
        if (adapter == null || getChildCount() == 0 || first < 0 || first >= adapter.getCount()) {
            return;
        }
        int section = adapter.getSectionForPosition(first);
        if (pinnedHeader == null || section != pinnedSection) {
            // The old header view is passed back for reuse.
            pinnedHeader = adapter.getSectionHeaderView(section, pinnedHeader, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            ViewGroup.LayoutParams lp = pinnedHeader.getLayoutParams();
            // A positive layout height is used exactly; otherwise the header takes the height it
            // wants.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
            pinnedSection = section;
        }
        // the header of the next section pushes the pinned one up
        float offset = 0;
        // Only when the row right after the first visible one is a header. Example: a 40 px header
        // with the next top at 25 gives offset -15.
        if (getChildCount() > 1 && first + 1 < adapter.getCount() && adapter.isSectionHeader(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < pinnedHeader.getHeight()) {
                offset = nextTop - pinnedHeader.getHeight();
            }
        }
        canvas.save();
        // Only the left padding is applied; the header starts at the view's top edge.
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
