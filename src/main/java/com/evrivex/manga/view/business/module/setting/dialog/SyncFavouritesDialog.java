/*
 * Builds the favourites-sync prompt from the sync_dialog layout and wires its yes button to
 * SyncFavouritesClickListener. That listener reads syncCheckBox to decide the sync flag.
 */
package com.evrivex.manga.view.business.module.setting.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;

import com.evrivex.manga.usedtion.R;

public class SyncFavouritesDialog extends DialogFragment {
    /**
     * Package-visible so the click listener can read it; it is null until onCreateDialog has run.
     */
    CheckBox syncCheckBox;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.sync_dialog);
        syncCheckBox = (CheckBox) dialog.findViewById(R.id.cb_sync);
        dialog.findViewById(R.id.alertDialogYes).setOnClickListener(new SyncFavouritesClickListener(this));
        return dialog;
    }
}
