/*
 * Handles the Graph /me response for FacebookLoginHandler. It parses the JSON into a
 * FacebookProfile and derives the email and a display name. It then replaces any pending
 * profile-picture download and registers the user through UserManager, with the handler as
 * callback. When b() gives null, the login callback receives null register info.
 */
package com.evrivex.manga.view.business.module.setting.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.ImageDownloader;
import com.facebook.internal.ImageRequest;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.account.UserManager;

import org.json.JSONObject;

final class ProfileRequestCallback implements GraphRequest.Callback {
    final FacebookLoginHandler owner;

    ProfileRequestCallback(FacebookLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(GraphResponse graphResponse) {
        if (graphResponse.b() != null) {
            JSONObject jsonObject = graphResponse.b();
            FacebookProfile facebookProfile = FacebookProfile.parse(jsonObject.toString());
            // A profile that fails to parse ends here with no download, no registration and no
            // callback.
            if (facebookProfile != null) {
                owner.email = facebookProfile.getEmail();
                String firstName = facebookProfile.getFirstName();
                if (firstName == null) {
                    firstName = "";
                }
                String lastName = facebookProfile.getLastName();
                if (lastName == null) {
                    lastName = "";
                }
                // After nulls become empty, first and last names are joined with no separator, so
                // "Ann" and "Lee" give "AnnLee". The profile's user name is used only when both
                // are missing.
                owner.userName = firstName + lastName;
                if (owner.userName == null || "".equals(owner.userName)) {
                    owner.userName = facebookProfile.getUserName();
                }
                String accessToken = owner.accessToken;
                ImageRequest imageRequest = new ImageRequest.Builder(
                        owner.context,
                        ImageRequest.getProfilePictureUri(
                                accessToken,
                                owner.imageHeight,
                                owner.imageWidth))
                        .setAllowCachedRedirects(true)
                        .setCallerTag(owner)
                        .setCallback(new ProfileImageCallback(owner))
                        .a();
                // Any earlier request still held goes to ImageDownloader.b before the new one is
                // stored and sent, so ProfileImageCallback accepts only the newest.
                if (owner.profileImageRequest != null) {
                    ImageDownloader.b(owner.profileImageRequest);
                }
                owner.profileImageRequest = imageRequest;
                ImageDownloader.a(imageRequest);
                String str = owner.email;
                String str3 = owner.accessToken;
                String str4 = owner.userName;
                UserInfoEntity registerTO = new UserInfoEntity();
                registerTO.setEmail(str);
                registerTO.setFbAccount(str3);
                registerTO.setUserName(str4);
                // Sends the email, token string and name gathered above, with the handler passed
                // as the DataCallback for the server reply.
                UserManager.registerFacebookUser(owner.context, registerTO, owner);
            }
        } else {
            owner.callback.onRegisterInfo((FacebookRegisterInfo) null);
        }
    }
}
