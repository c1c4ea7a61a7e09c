/*
 * Background loop that UserManager.fetchMissingImageUrl starts on its own thread. It reads the
 * avatar path from preferences and uploads it with the session token, then stores a non-empty
 * returned URL on the current user. It tries again every ten seconds while the path is unset or
 * the upload returns null or empty.
 */
package com.evrivex.manga.view.usertools.account;

import android.content.Context;

import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.PrefsUtils;

final class AvatarUploadTask implements Runnable {

    private final Context context;
	private final String userToken;

    AvatarUploadTask(Context context, String userToken) {
        this.context = context;
		this.userToken = userToken;
    }

    @Override
    public final void run() {
		long limitStartTime = System.currentTimeMillis();
		//loop for avatar path to be written
		while (true) {
			String avatarPath = (String) PrefsUtils.getDefault(context,
					PreferenceKeys.userProfileAvatarKey, "");
			if (avatarPath != null && !"".equals(avatarPath)) {
				String url = UserManager.uploadAvatar(avatarPath, userToken);
				if (url != null && !"".equals(url)) {
					UserManager.setUserImageUrl(context, url);
					break;
				}
			}
			// Stops after 120000 ms (two minutes) even if nothing was stored. An interrupted sleep
			// is ignored and the loop goes on.
			if ((System.currentTimeMillis() - limitStartTime) > 120000) {
				break;
			}
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
			}
		}
	}
}
