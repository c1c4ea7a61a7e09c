/*
 * Builds a small dialog of two stacked text rows for one piece of user text. The first row puts
 * the text on the clipboard, shows a toast and dismisses the dialog. The second row passes the
 * report type, content id and email to AlertDialogHelper.showAlertDialog, along with this dialog.
 * Each row comes from addAction, so both share the same centering, padding and full-width layout.
 */
package com.evrivex.manga.view.business.util;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;

/**
 * Long press on a post, reply or comment: copy its text, or report it (type "CU", "CUR", "CER"
 * names what is reported).
 */
public class CommentActionDialog extends Dialog {

    public CommentActionDialog(final Context context, final String text, final String contentId,
            final String email, final String type) {
        super(context, R.style.dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addAction(layout, LanguageHelper.getStringByKey(context, "action_copy"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Setting the primary clip replaces whatever the clipboard held before; "text" is
                // only the clip's label, not its content.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                ToastUtils.showLongToastRes(context, R.string.prompt_copied);
                dismiss();
            }
        });
        addAction(layout, context.getString(R.string.report_this), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the copy row, this row does not dismiss the dialog itself; it hands the
                // dialog instance to the helper.
                AlertDialogHelper.showAlertDialog(context, type, contentId, email, 0, 0,
                        CommentActionDialog.this, null);
            }
        });
        setContentView(layout);
    }

    private void addAction(LinearLayout layout, String label, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        // The padding is converted from dp so rows keep the same physical size on every screen; at
        // density 2.0 it is 28 px on each side.
        int padding = DensityUtil.dpToPx(getContext(), 14);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(listener);
        // With MATCH_PARENT width, the whole row can be tapped, not just its label.
        layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
