/*
 * Drives Facebook sign-up. requestProfile saves a token string and sends a Graph GET for /me.
 * ProfileRequestCallback then fills email and userName, starts the avatar download and registers
 * the user, passing this handler as the DataCallback. The server's ResultTO comes back to
 * notifyData, which reports a success to onRegisterResult. Any other result is packed with the
 * collected fields into a FacebookRegisterInfo for onRegisterInfo.
 */
package com.evrivex.manga.view.business.module.setting.facebook;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.internal.ImageRequest;
import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

public final class FacebookLoginHandler implements DataCallback {
    public interface FacebookLoginCallback {
        void onRegisterResult(ResultTO resultTO);

        void onRegisterInfo(FacebookRegisterInfo user);
    }

    /**
     * Shared state that requestProfile and ProfileRequestCallback write and that notifyData and
     * ProfileImageCallback read.
     */
    String accessToken;
    Context context;
    FacebookLoginCallback callback;
    String email;
    String userName;
    ImageRequest profileImageRequest;
    /**
     * Size requested for the profile picture, 100 by 100.
     */
    int imageWidth = 100;
    int imageHeight = 100;

    public FacebookLoginHandler(Context context, FacebookLoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Request profile
     */
    public final void requestProfile() {
        AccessToken accessToken = AccessToken.a();
        this.accessToken = accessToken.i();
        // The /me response is handled by ProfileRequestCallback, which fills email and userName on
        // this handler.
        GraphRequest request = new GraphRequest(AccessToken.a(), "/me", null, HttpMethod.GET, new ProfileRequestCallback(this));
        request.h();
        Profile.b();
    }

    @Override
    public final void onRequestFailed(HttpException e) {
    }

    @Override
    public final void notifyData(UserJsonTO userJsonTO) {
    }

    @Override
    public final void notifyData(ResultTO resultTO) {
        try {
            // An unsuccessful result still reports back. The Facebook email, token string and
            // name, plus the server's email, user name and result messages, go to onRegisterInfo
            // instead of onRegisterResult.
            if (resultTO == null || !resultTO.isSuccess()) {
                String emailMsg = resultTO.getEmailMsg();
                String userNameMsg = resultTO.getUserNameMsg();
                String result = resultTO.getResult();
                FacebookRegisterInfo user = new FacebookRegisterInfo();
                user.setEmail(this.email);
                user.setFbAccount(this.accessToken);
                user.setUserName(this.userName);
                user.setEmailMsg(emailMsg);
                user.setUserNameMsg(userNameMsg);
                user.setResult(result);
                this.callback.onRegisterInfo(user);
                return;
            }
            this.callback.onRegisterResult(resultTO);
        } catch (Exception e2) {
        }
    }
}
