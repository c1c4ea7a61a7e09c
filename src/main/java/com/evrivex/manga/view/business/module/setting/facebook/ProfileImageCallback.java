/*
 * Saves the downloaded Facebook profile picture. If the response belongs to the handler's current
 * image request, the bitmap is written to the avatar file for the token string. The saved path is
 * then stored under the profile-avatar preference key.
 */
package com.evrivex.manga.view.business.module.setting.facebook;

import android.graphics.Bitmap;

import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.FileUtil;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;

import java.io.File;

final class ProfileImageCallback implements ImageRequest.Callback {
    final FacebookLoginHandler owner;

    ProfileImageCallback(FacebookLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(ImageResponse response) {
        // The identity check drops responses to a request that ProfileRequestCallback has since
        // replaced. A match clears the field, so a repeat response to the same request is ignored.
        if (response.a() == owner.profileImageRequest) {
            owner.profileImageRequest = null;
            Bitmap bitmap = response.c();
            if (response.b() == null && bitmap != null) {
                File avatarFile = FileUtil.getAvatarFile(owner.context, owner.accessToken);
                String avatarPath = ImageHelper.saveBitmap(bitmap, avatarFile);
                // Nothing is stored when ImageHelper.saveBitmap returns null.
                if (avatarPath != null) {
                    PrefsUtils.putDefault(owner.context, PreferenceKeys.userProfileAvatarKey, avatarPath);
                }
            }
        }
    }
}
