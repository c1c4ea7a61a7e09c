package com.evrivex.manga.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fan menu: a centre button in a bottom corner; tapping it spreads the item buttons on a quarter
 * circle around it (expanded) or folds them away. Taps on items are reported with the item's
 * index. The centre button shows a count.
 */
public class PathView extends ViewGroup implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** True while the items are spread out. */
    public boolean expanded;

    private View centerView;
    /**
     * Empty rather than null, so setItemViews and onLayout work before any items are set.
     */
    private View[] itemViews = new View[0];
    private OnItemClickListener listener;
    /** 0: centre in the bottom right corner, fan to the upper left; otherwise bottom left, fan to the upper right. */
    private int mode;
    private int count;
    private final int buttonSize;
    private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PathView(Context context) {
        this(context, null);
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44 dp in pixels. Every child is measured to this square.
        buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        countPaint.setColor(Color.WHITE);
        countPaint.setTextAlign(Paint.Align.CENTER);
        // The count text is a quarter of the button size.
        countPaint.setTextSize(buttonSize / 4f);
    }

    public void setCenterView(View view) {
        // Only one centre view is ever a child; the previous one is removed.
        if (centerView != null) {
            removeView(centerView);
        }
        centerView = view;
        centerView.setOnClickListener(this);
        addView(centerView);
    }

    public void setItemViews(View[] views) {
        for (View old : itemViews) {
            removeView(old);
        }
        itemViews = views;
        for (View item : itemViews) {
            item.setOnClickListener(this);
            // New items follow the current state, so setting them while expanded shows them at
            // once.
            item.setVisibility(expanded ? VISIBLE : GONE);
            addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setItemBackground(int index, int resId) {
        // The index must lie within the items last set; it is not checked.
        itemViews[index].setBackgroundResource(resId);
    }

    /** An item was chosen: the fan folds. */
    public void selectItem(int index) {
        collapse();
    }

    /** Number shown on the centre button. */
    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void collapse() {
        setExpanded(false);
    }

    /** Lays the buttons out again for the current size and redraws. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    /** The page under the menu started moving: the fan folds. */
    public void onScrollStarted() {
        collapse();
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        for (View item : itemViews) {
            item.setVisibility(expanded ? VISIBLE : GONE);
        }
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        if (v == centerView) {
            setExpanded(!expanded);
            return;
        }
        for (int i = 0; i < itemViews.length; i++) {
            // Without a listener, item taps do nothing and the fan stays open.
            if (itemViews[i] == v && listener != null) {
                listener.onItemClick(v, i);
            }
        }
    }

    private int radius() {
        // 2.5 buttons from the centre. Example: 44 dp buttons give 110 dp.
        return buttonSize * 5 / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // The centre sits one button in from the edge, and items reach the radius plus half a
        // button beyond it. Example: 110 + 66 = 176 dp.
        int size = radius() + buttonSize * 3 / 2;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int half = buttonSize / 2;
        // One button in from the side and the bottom, leaving half a button of margin.
        int cx = mode == 0 ? getWidth() - buttonSize : buttonSize;
        int cy = getHeight() - buttonSize;
        if (centerView != null) {
            centerView.layout(cx - half, cy - half, cx + half, cy + half);
        }
        int n = itemViews.length;
        for (int i = 0; i < n; i++) {
            // from straight up to straight sideways, evenly spread
            double angle = n == 1 ? 0 : Math.PI / 2 * i / (n - 1);
            // The sign mirrors the fan: leftward in mode 0, rightward otherwise.
            int x = cx + (int) ((mode == 0 ? -1 : 1) * radius() * Math.sin(angle));
            int y = cy - (int) (radius() * Math.cos(angle));
            itemViews[i].layout(x - half, y - half, x + half, y + half);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the count sits on top of the centre button. It shows even
        // when 0.
        if (centerView != null && centerView.getVisibility() == VISIBLE) {
            float x = (centerView.getLeft() + centerView.getRight()) / 2f;
            // ascent is negative, so this moves the baseline down to centre the text vertically.
            float y = (centerView.getTop() + centerView.getBottom()) / 2f - (countPaint.ascent() + countPaint.descent()) / 2f;
            canvas.drawText(String.valueOf(count), x, y, countPaint);
        }
    }
}
