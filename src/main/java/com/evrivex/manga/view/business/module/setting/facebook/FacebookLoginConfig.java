/*
 * Holds the Facebook LoginBehavior passed in. On construction it also loads any stored UserInfo
 * through a new UserInfoStore; only the behavior is exposed.
 */
package com.evrivex.manga.view.business.module.setting.facebook;

import com.facebook.login.LoginBehavior;

public final class FacebookLoginConfig {
    private LoginBehavior loginBehavior;
    private UserInfo userInfo;
    private final UserInfoStore store;

    public FacebookLoginConfig(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        this.store = new UserInfoStore();
        this.userInfo = this.store.loadUserInfo();
    }

    public final LoginBehavior getLoginBehavior() {
        return this.loginBehavior;
    }
}
