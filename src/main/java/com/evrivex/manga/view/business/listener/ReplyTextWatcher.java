package com.evrivex.manga.view.business.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps a text field within its limit. Given a send button, the button is enabled only while
 * there is text; given a prompt view (the form with the mode byte), the prompt is hidden as the
 * user types.
 */
public class ReplyTextWatcher implements TextWatcher {

    private final EditText field;
    private final int limit;
    private final TextView button;
    private final boolean promptMode;

    public ReplyTextWatcher(Context context, EditText field, int limit) {
        this(context, field, limit, null);
    }

    public ReplyTextWatcher(Context context, EditText field, int limit, TextView button) {
        this.field = field;
        this.limit = limit;
        this.button = button;
        this.promptMode = false;
    }

    /**
     * This form treats the view as a prompt to hide on typing, not as a button to enable.
     */
    public ReplyTextWatcher(Context context, EditText field, int limit, TextView promptView, byte mode) {
        this.field = field;
        this.limit = limit;
        this.button = promptView;
        this.promptMode = true;
    }

    /**
     * The send button is enabled only when the text holds more than blanks.
     */
    public static void updateButtonState(String text, TextView button) {
        // Text of only blanks, such as "   ", keeps the button disabled.
        button.setEnabled(text != null && text.trim().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A limit of 0 or less means no limit. With a limit of 10, pasting 15 characters drops the
        // last 5.
        if (limit > 0 && s.length() > limit) {
            // The delete calls this watcher again; that pass finds the length equal to the limit
            // and leaves the text alone.
            s.delete(limit, s.length());
            // Moves the cursor to the end, since it may have sat inside the removed text.
            field.setSelection(s.length());
        }
        if (button == null) {
            return;
        }
        if (promptMode) {
            // The prompt is hidden on any change; nothing here shows it again.
            button.setVisibility(View.GONE);
        } else {
            updateButtonState(s.toString(), button);
        }
    }
}
