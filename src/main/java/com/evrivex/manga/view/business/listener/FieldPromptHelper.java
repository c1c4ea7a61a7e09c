package com.evrivex.manga.view.business.listener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivex.manga.view.business.util.PromptViewHelper;
import com.evrivex.manga.view.business.util.ToastUtils;

/**
 * Shows a field's error: in the given prompt view, or as a toast when there is none.
 */
public final class FieldPromptHelper {

    public static void showPrompt(Context context, EditText field, String message, TextView promptView) {
        // Nothing is shown for an empty message or a field not tagged "prompt", so callers clear
        // the tag only after this call.
        if (TextUtils.isEmpty(message) || !"prompt".equals(field.getTag())) {
            return;
        }
        if (promptView != null) {
            promptView.setText(message);
            PromptViewHelper.show(context, promptView);
        } else {
            ToastUtils.showVerificationToast(context, message);
        }
    }
}
