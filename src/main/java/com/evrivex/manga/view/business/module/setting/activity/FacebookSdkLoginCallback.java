/*
 * Connects the Facebook SDK login callback to LoginActivity. On success the returned token becomes
 * current; on cancel only a non-empty existing token is used. Either case then shows a blocking
 * loading dialog and starts the activity's Facebook login processing.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;

final class FacebookSdkLoginCallback implements FacebookCallback {

    final LoginActivity activity;

    FacebookSdkLoginCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        LoginResult loginResult = (LoginResult) obj;
        Profile.b();
        AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
        // The dialog is stored on the activity so that FacebookLoginResultListener can dismiss it
        // when the result arrives. Making it non-cancelable keeps the user from closing it before
        // then.
        activity.loadingDialog = LoadingDialog.newInstance("");
        activity.loadingDialog.show(activity.getSupportFragmentManager(), "");
        activity.loadingDialog.setCancelable(false);

        activity.processFaceBookLogin();
    }

    @Override
    public final void onError(FacebookException fbex) {

    }

    @Override
    public final void onCancel() {
        Profile.b();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // The cancel path continues only when a current token exists and its b() value is neither
        // null nor empty. Otherwise nothing is shown.
        if (accessToken != null && accessToken.b() != null && !"".equals(accessToken.b())) {
            activity.loadingDialog = LoadingDialog.newInstance("");
            activity.loadingDialog.show(activity.getSupportFragmentManager(), "");
            activity.loadingDialog.setCancelable(false);
            activity.processFaceBookLogin();
        }
    }
}
