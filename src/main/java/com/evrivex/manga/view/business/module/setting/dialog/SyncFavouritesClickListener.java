/*
 * Handles SyncFavouritesDialog's confirm button. It reads the dialog's checkbox, calls
 * syncFavourites with that value on the hosting activity and closes the dialog. The cast requires
 * the dialog to be shown from a SettingActivity.
 */
package com.evrivex.manga.view.business.module.setting.dialog;

import android.view.View;

import com.evrivex.manga.view.business.module.setting.activity.SettingActivity;

final class SyncFavouritesClickListener implements View.OnClickListener {
    final SyncFavouritesDialog dialog;

    SyncFavouritesClickListener(SyncFavouritesDialog syncDialog) {
        this.dialog = syncDialog;
    }

    @Override
    public final void onClick(View view) {
        boolean syncFlag = dialog.syncCheckBox.isChecked();
        ((SettingActivity)dialog.getActivity()).syncFavourites(syncFlag);
        dialog.dismiss();
    }
}
