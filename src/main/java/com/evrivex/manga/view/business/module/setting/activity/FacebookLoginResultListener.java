/*
 * Handles the outcome of the Facebook login flow for LoginActivity, and both callbacks first close
 * the loading dialog shown while it ran. A registration result is returned to the caller as the
 * activity result, and the screen finishes. Register info opens either the linked-devices dialog
 * or the Facebook fragment. Exceptions on either path are caught, so neither callback throws.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrivex.manga.view.business.module.setting.facebook.FacebookLoginHandler;
import com.evrivex.manga.view.business.module.setting.facebook.FacebookRegisterInfo;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.ResultTO;

final class FacebookLoginResultListener implements FacebookLoginHandler.FacebookLoginCallback {

    final LoginActivity activity;
    FacebookLoginResultListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onRegisterResult(ResultTO result) {
        try {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            UserManager.fetchMissingImageUrl(activity.getActivity());
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            // The caller receives the ResultTO under key "data" and the type 130, both in one
            // intent with RESULT_OK.
            bundle.putSerializable("data", result);
            it.putExtra("type", 130);
            it.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, it);
            activity.finish();
        } catch (Exception e) {

        }
    }

    @Override
    public final void onRegisterInfo(FacebookRegisterInfo info) {
        try {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            if (info != null) {
                // Comparing from the literal keeps a null result from throwing; such a result
                // opens the fragment. A null info only closes the dialog.
                if ("305".equals(info.getResult())) {
                    activity.showMoreThanLinkedDevicesDialog();
                } else {
                    activity.showFaceBookFragement(info);
                }
            }
        } catch (Exception e) {

        }
    }
}
