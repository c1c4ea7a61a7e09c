/*
 * Receives the result of the age save started by the age dialog's confirm button. A returned user
 * object hands its age to the dialog's listener, then closes the loading dialog and the age
 * dialog. A failed request only closes the loading dialog, and ResultTO responses are ignored.
 */
package com.evrivex.manga.view.business.common.dialog;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class AgeUpdateCallback implements DataCallback{
    final ChangeAccountAgeAlertDialog dialog;
    AgeUpdateCallback(ChangeAccountAgeAlertDialog dialog, final LoadingDialog dialog1) {
        this.dialog = dialog;
        loadingDialog = dialog1;
    }

    private final LoadingDialog loadingDialog;

    @Override
    public final void notifyData(ResultTO dataTO) {

    }

    @Override
    public final void notifyData(UserJsonTO dataTO) {
        // Any exception from the listener or either dismiss is caught and dropped, and the steps
        // after the one that threw are skipped.
        try {
            if (dataTO != null) {
                dialog.selectedListener.onAgeSelected(dataTO.getAge());
            }

            loadingDialog.dismiss();

            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onRequestFailed(HttpException e) {
        try {
            loadingDialog.dismiss();
        } catch (Exception e1) {
        }
    }
}
