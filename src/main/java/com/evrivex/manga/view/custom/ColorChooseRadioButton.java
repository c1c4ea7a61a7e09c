package com.evrivex.manga.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Colour swatch in a radio group: a dot in its text colour (android:textColor in the layout), with
 * a ring around it while checked.
 */
public class ColorChooseRadioButton extends RadioButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorChooseRadioButton(Context context) {
        super(context);
        // Removes the standard radio circle, so only the dot drawn in onDraw shows.
        setButtonDrawable(null);
    }

    public ColorChooseRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
    }

    /** The swatch colour as an ARGB int. */
    public int getColor() {
        return getCurrentTextColor();
    }

    /**
     * super.onDraw is not called, so the button's text is never drawn; only its colour is used.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side. Example: a 48x40 view gives radius 20. The checked dot is 12, and
        // the ring at 18 with a 3 px stroke reaches 19.5, inside the view.
        float radius = Math.min(cx, cy);
        paint.setColor(getColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, isChecked() ? radius * 0.6f : radius * 0.8f, paint);
        if (isChecked()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * 0.15f);
            canvas.drawCircle(cx, cy, radius * 0.9f, paint);
        }
    }
}
