/*
 * Dismisses the login activity's current alert dialog on click. The null check makes a click
 * harmless when no dialog has been created.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

    final LoginActivity activity;
    DismissDialogClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.alertDialog != null) {
            activity.alertDialog.dismiss();
        }
    }
}
