/*
 * Runnable that UserManager.refreshUserStatus runs on a new thread. It posts the token and email
 * as JSON to the status service and writes a recognised answer onto the local user row found by
 * email. Database access thus stays off the caller's thread.
 */
package com.evrivex.manga.view.usertools.account;

import android.content.Context;

import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.usertools.common.dao.UserInfoDao;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class UserStatusRefresher implements Runnable {

    private final UserJsonTO userTo;
    private final Context context;
	private final String email;

    UserStatusRefresher(UserJsonTO userTo, Context context, String email) {
        this.userTo = userTo;
        this.context = context;
		this.email = email;
    }

    @Override
    public final void run() {
        final String url = "http://u.userservice.example/usermanagerapi/usermanager/user/getUserStatus";
        String requestString = UserManager.buildRequestJson(userTo);
        // If this yields null, none of the comparisons below match and nothing is written.
        String refreshedUserStatus = HttpUtil.postJson(url, requestString);
        // store the status only for the recognised responses
        if ("v".equalsIgnoreCase(refreshedUserStatus)
                || "101".equalsIgnoreCase(refreshedUserStatus)
                || "".equals(refreshedUserStatus)) {
            // An empty answer is stored too, replacing the status with "", after which isVerified
            // returns false. A missing row for the email is skipped.
            MangaDatabaseHelper databaseHelper = new MangaDatabaseHelper(
                    context);
            UserInfoDao userInfoDao = new UserInfoDao(databaseHelper);
            final UserInfoEntity userInfo = userInfoDao.findByEmail(email);
            if (userInfo != null) {
                userInfo.setUserStatus(refreshedUserStatus);
                userInfoDao.update(userInfo);
            }
        }
    }

}
