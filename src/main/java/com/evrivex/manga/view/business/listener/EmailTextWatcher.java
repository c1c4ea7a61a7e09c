package com.evrivex.manga.view.business.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Watches an account field: notes that it changed (so it is checked again when it loses focus),
 * clears its old check icon and hides its progress; a given link (forgot password) shows again.
 */
public class EmailTextWatcher implements TextWatcher {

    private final EditText field;
    private final ProgressBar progress;
    private final TextView link;
    /**
     * Stays true until reset, so a check on focus loss can skip a field that has not changed.
     */
    private boolean changed = false;

    public EmailTextWatcher(Context context, EditText field) {
        this(context, field, null, null);
    }

    public EmailTextWatcher(Context context, EditText field, ProgressBar progress) {
        this(context, field, progress, null);
    }

    public EmailTextWatcher(Context context, EditText field, ProgressBar progress, TextView link) {
        this.field = field;
        this.progress = progress;
        this.link = link;
    }

    public boolean isChanged() {
        return changed;
    }

    public void reset() {
        changed = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change marks the field, including text set by code.
        changed = true;
        field.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // With the "prompt" tag gone, ClearErrorTouchListener no longer shows the old error.
        field.setTag(null);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (link != null) {
            link.setVisibility(View.VISIBLE);
        }
    }
}
