/*
 * Watches for changes to the current Facebook access token and calls Profile.b() on each change.
 * The fragment passed in is kept in a field but is not read here.
 */
package com.evrivex.manga.view.business.module.setting.fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.Profile;

/**
 * 刷新策略
 */
final class ProfileRefreshTracker extends AccessTokenTracker {
    final FaceBookImproveFragment improveFragment;

    ProfileRefreshTracker(FaceBookImproveFragment fragment) {
        this.improveFragment = fragment;
    }

    @Override
    protected final void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        Profile.b();
    }
}
