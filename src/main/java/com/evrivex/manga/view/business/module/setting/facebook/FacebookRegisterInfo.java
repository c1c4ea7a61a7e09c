/*
 * Data holder that FacebookLoginHandler fills when Facebook registration does not succeed. It
 * pairs the account details taken from Facebook with the server's per-field messages and is passed
 * to FacebookLoginCallback.onRegisterInfo.
 */
package com.evrivex.manga.view.business.module.setting.facebook;

public final class FacebookRegisterInfo {
    /**
     * Server result string, copied from ResultTO.getResult.
     */
    private String result;
    /**
     * Set from the handler's accessToken string.
     */
    private String fbAccount;
    private String userName;
    private String email;
    /**
     * Server feedback on the user name and email, copied from ResultTO.
     */
    private String userNameMsg;
    private String emailMsg;

    public final String getResult() {
        return this.result;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final String getFbAccount() {
        return this.fbAccount;
    }

    public final void setFbAccount(String fbAccount) {
        this.fbAccount = fbAccount;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getUserNameMsg() {
        return this.userNameMsg;
    }

    public final void setUserNameMsg(String userNameMsg) {
        this.userNameMsg = userNameMsg;
    }

    public final String getEmailMsg() {
        return this.emailMsg;
    }

    public final void setEmailMsg(String emailMsg) {
        this.emailMsg = emailMsg;
    }
}
