/*
 * Posts a profile JSON body and, when the server answers with status "1", fills the
 * caller-supplied UserInfoEntity from the reply. It then replaces the local row for that email and
 * saves the login session, the same way login does. On other statuses the ResultTO carries the
 * server's per-field messages, including user name and FB account. When the reply parses to null
 * it carries result code "100". A set DataCallback receives the ResultTO on the main thread in
 * each case.
 */
package com.evrivex.manga.view.usertools.account;

import android.content.Context;
import android.os.AsyncTask;

import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.util.AgeUtil;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.dao.UserInfoDao;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

import java.util.Date;
import java.util.Map;

public final class ProfileSaveTask extends AsyncTask<String, Integer, String> {

    /**
     * The entity passed in is changed in place and then inserted, so the caller's object ends up
     * holding the server's values.
     */
    private UserInfoEntity entity;
    private DataCallback callback;
    private Context context;

    public ProfileSaveTask(Context context, DataCallback callback, UserInfoEntity entity) {
        this.callback = callback;
        this.context = context;
        this.entity = entity;
    }

    @Override
    protected String doInBackground(String... params) {
        return HttpUtil.postJson(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        UserJsonTO user = HttpUtil.parseUserJson(result);

        ResultTO response = new ResultTO();

        if (user != null) {
            if ("1".equals(user.getStatus())) {
                response.setSuccess(true);

                MangaDatabaseHelper helper = new MangaDatabaseHelper(context);
                UserInfoDao dao = new UserInfoDao(helper);

                entity.setCreateTime(AgeUtil.formatDate(new Date(), ""));
                entity.setEmail(user.getEmail());
                entity.setUserName(user.getUserName());
                entity.setImageUrl(user.getImageUrl());
                entity.setPassword(user.getPassword());
                entity.setIntroduction(user.getIntroduction());
                entity.setGender(user.getGender());
                entity.setAge(user.getAge());
                entity.setLocation(user.getLocation());
                // A missing login count is stored as "1": a reply without loginCount yields "1",
                // while any returned value is kept as it is.
                entity.setLoginCount(user.getLoginCount() == null ? "1" : user.getLoginCount());
                entity.setUserStatus(user.getUserStatus());
                // Deleting by email before the insert keeps one local row per email after each
                // successful save.
                dao.deleteByEmail(user.getEmail());
                dao.insert(entity);

                String token = user.getToken();
                String email = entity.getEmail();
                // The session email is read back from the entity, which was just set from the
                // reply.
                UserManager.saveLoginSession(context, token, email);

            } else {
                response.setSuccess(false);
                Map<String, String> msgMap = user.getMessageMap();
                if (msgMap != null) {
                    response.setEmailMsg(msgMap.get("email"));
                    response.setUserNameMsg(msgMap.get("userName"));
                    response.setPasswordMsg(msgMap.get("password"));
                    response.setResult(msgMap.get("result"));
                    response.setFbaccountMsg(msgMap.get("FBaccount"));
                }
            }
        } else {
            response.setSuccess(false);
            response.setResult("100");
        }

        if (callback != null) {
            callback.notifyData(response);
        }
    }

}
