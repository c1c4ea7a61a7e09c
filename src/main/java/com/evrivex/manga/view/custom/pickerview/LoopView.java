/*
 * Draws a wheel of strings: the selected item sits in the vertical middle between two lines, with
 * its neighbours above and below one item height apart, all shifted by scrollOffset during a drag.
 * Touch moves add to scrollOffset and step selectedItem each time the offset passes half an item,
 * so selectedItem stays the row nearest the middle. Lifting or cancelling snaps the offset to zero
 * and reports the index, while setItems and setCurrentItem clamp the index without notifying.
 */
package com.evrivex.manga.view.custom.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Wheel picker: a vertical column of items, the middle one selected. Dragging scrolls it; when
 * the finger lifts it stops on the item nearest the middle and tells the listener.
 */
public class LoopView extends View {

    /**
     * The wheel asks for five rows of height: the selected one plus two above and two below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ArrayList<String> items = new ArrayList<String>();
    private int selectedItem;
    /** How far the wheel is dragged past the selected item, in pixels (positive = upwards). */
    private float scrollOffset;
    private float lastY;
    private String label;
    private boolean showLabel;
    private LoopListener listener;

    public LoopView(Context context) {
        super(context);
        setTextSize(16.0F);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16.0F);
    }

    /** Grey items around a dark selected item, with lines above and below the selection. */
    public void initStyle() {
        textPaint.setColor(Color.GRAY);
        centerPaint.setColor(Color.DKGRAY);
        centerPaint.setFakeBoldText(true);
        linePaint.setColor(Color.LTGRAY);
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** Shows the label beside the selected item. */
    public void applyLabel() {
        showLabel = label != null;
        invalidate();
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        setCurrentItem(selectedItem);
    }

    /** Moves the wheel to the item without telling the listener. */
    public void setCurrentItem(int index) {
        // With an empty list size-1 is -1, min gives -1 and max then gives 0, so selectedItem is 0
        // even with no items.
        selectedItem = Math.max(0, Math.min(index, items.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    /**
     * Rows are twice the text size tall; a 32px text size gives 64px rows and 320px for the five
     * rows onMeasure asks for.
     */
    private int itemHeight() {
        return (int) (textPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
        // Ascent is negative, so -(ascent+descent)/2 lowers the baseline by half the glyph height
        // and centres each text on its row's y.
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2f;
        // One extra row beyond each edge (i from -3 to 3) is drawn, so a row sliding in during a
        // drag is already painted.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = selectedItem + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            Paint paint = i == 0 ? centerPaint : textPaint;
            String text = items.get(index);
            // Example: row height 64 and view height 320 give centerY 160; the row at i=1 with
            // scrollOffset 20 is centred at 160+64-20=204.
            float y = centerY + i * h - scrollOffset + baseline;
            canvas.drawText(text, centerX - paint.measureText(text) / 2f, y, paint);
            if (i == 0 && showLabel) {
                canvas.drawText(label, centerX + paint.measureText(text) / 2f + h / 4f, y, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes lastY minus the new y positive, which scrolls toward
                // later items.
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                // Example with h=64: offset 40 passes 32, so selectedItem goes up by one and the
                // offset becomes -24, drawing the new selected row 24px below the middle; at the
                // last item the loop stops and the clamp below limits the offset.
                while (scrollOffset > h / 2f && selectedItem < items.size() - 1) {
                    selectedItem++;
                    scrollOffset -= h;
                }
                while (scrollOffset < -h / 2f && selectedItem > 0) {
                    selectedItem--;
                    scrollOffset += h;
                }
                // the wheel goes no further than half an item past either end
                scrollOffset = Math.max(-h / 2f, Math.min(h / 2f, scrollOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back onto the selected row; the listener is told only when the list has
                // items.
                scrollOffset = 0;
                invalidate();
                if (listener != null && !items.isEmpty()) {
                    listener.onItemSelected(selectedItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
