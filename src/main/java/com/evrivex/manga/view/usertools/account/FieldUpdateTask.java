/*
 * Copies one profile field from a successful server reply onto the locally stored current user and
 * writes that user back through UserInfoDao. BaseUserTask runs the request and calls onUserLoaded
 * with the parsed reply. The fieldId given to the constructor picks which single field is copied.
 */
package com.evrivex.manga.view.usertools.account;

import android.content.Context;

import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.dao.UserInfoDao;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

public final class FieldUpdateTask extends BaseUserTask {

    private int fieldId;

    public FieldUpdateTask(Context context, DataCallback callback, int fieldId) {
        super(context, callback);
        this.fieldId = fieldId;
    }

    @Override
    protected void onUserLoaded(UserJsonTO user) {
        // A null reply, or any status other than "1", leaves the local record untouched.
        if (user == null || !"1".equals(user.getStatus())) {
            return;
        }

        MangaDatabaseHelper helper = new MangaDatabaseHelper(context);
        UserInfoDao dao = new UserInfoDao(helper);

        UserInfoEntity current = UserManager.getCurrentUser(context);
        // An unknown fieldId copies nothing, but the unchanged current record is still passed to
        // dao.update.
        switch (fieldId) {
            case 1001: // user name
                current.setUserName(user.getUserName());
                break;
            case 1002: // introduction
                current.setIntroduction(user.getIntroduction());
                break;
            case 1003: // gender
                current.setGender(user.getGender());
                break;
            case 1004: // age
                current.setAge(user.getAge());
                break;
            case 1005: // location
                current.setLocation(user.getLocation());
                break;
            case 1006: // user status
                current.setUserStatus(user.getUserStatus());
                break;
            default:
                break;
        }
        dao.update(current);
    }
}
