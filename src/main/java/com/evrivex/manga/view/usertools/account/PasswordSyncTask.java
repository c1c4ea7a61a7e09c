package com.evrivex.manga.view.usertools.account;

import android.content.Context;
import android.text.TextUtils;

import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.dao.UserInfoDao;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

/**
 * Stores the password returned by the server locally when the current user
 * has none yet.
 *
 */
public final class PasswordSyncTask extends BaseUserTask {

    /**
     * Constructor.
     *
     * @param context The context.
     * @param callback The callback for this result.
     */
    public PasswordSyncTask(Context context, DataCallback callback) {
        super(context, callback);
    }

    @Override
    protected void onUserLoaded(UserJsonTO user) {
        // Status "1" is the only success value. Anything else leaves local data unchanged.
        if (user == null || !"1".equals(user.getStatus())) {
            return;
        }

        MangaDatabaseHelper helper = new MangaDatabaseHelper(context);
        UserInfoDao dao = new UserInfoDao(helper);

        UserInfoEntity current = UserManager.getCurrentUser(context);
        // Only fills an empty local password. An existing password is never overwritten by the
        // server's value.
        if (TextUtils.isEmpty(current.getPassword())) {
            current.setPassword(user.getPassword());
            dao.update(current);
        }
    }
}
