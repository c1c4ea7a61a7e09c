/*
 * Dialog fragment whose message travels in its arguments bundle, so a recreated fragment shows the
 * same text. It must be built through newInstance, because onCreateDialog reads the arguments
 * without a null check.
 */
package com.evrivex.manga.view.business.module.setting.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;

/**
 * A progress dialog with a message, shown while an account request runs.
 */
@SuppressLint("InflateParams")
public class LoadingDialog extends DialogFragment {

    private static final String MESSAGE = "message";

    public static LoadingDialog newInstance(String message) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the dialog has no container yet, which is why the
        // class suppresses the lint warning.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_dialog_loading)).setText(getArguments().getString(MESSAGE));
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        // Outside taps do not close it, so it stays up while the request runs.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
