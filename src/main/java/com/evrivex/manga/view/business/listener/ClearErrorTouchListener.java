/*
 * Touch handler for a field marked with an error. On a touch down while the field's tag is
 * "prompt", it shows the stored error, then removes the field's compound drawables and its tag, so
 * later touches do nothing until the mark is set again.
 */
package com.evrivex.manga.view.business.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Touching a field marked with an error shows that error once and clears the mark.
 */
public class ClearErrorTouchListener implements View.OnTouchListener {

    private final Context context;
    private final EditText field;
    private final String error;
    private final TextView promptView;

    /**
     * With no prompt view, FieldPromptHelper shows the error as a toast.
     */
    public ClearErrorTouchListener(Context context, EditText field, String error) {
        this(context, field, error, null);
    }

    public ClearErrorTouchListener(Context context, EditText field, String error, TextView promptView) {
        this.context = context;
        this.field = field;
        this.error = error;
        this.promptView = promptView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The prompt is shown before the tag is cleared, because showPrompt returns early unless
        // the tag is still "prompt".
        if (event.getAction() == MotionEvent.ACTION_DOWN && "prompt".equals(field.getTag())) {
            FieldPromptHelper.showPrompt(context, field, error, promptView);
            field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            field.setTag(null);
        }
        // Not consuming the event lets the field handle the touch as it normally would.
        return false;
    }
}
