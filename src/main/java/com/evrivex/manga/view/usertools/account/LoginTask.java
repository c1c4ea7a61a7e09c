/*
 * Posts login JSON on a background thread and turns the parsed reply into a ResultTO for the
 * DataCallback. On status "1" it rebuilds the local user row from the reply and stores the session
 * token with the email through UserManager. On any other status it copies the server's per-field
 * messages. When the reply parses to null it reports result code "100".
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

/**
 * Do login via server.
 *
 */
public final class LoginTask extends AsyncTask<String, Integer, String> {

    private DataCallback callback;
    private Context context;

    public LoginTask(Context context, DataCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] and params[1] are passed to HttpUtil.postJson in that order, and the string it
        // returns arrives in onPostExecute on the main thread.
        return HttpUtil.postJson(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        UserJsonTO user = HttpUtil.parseUserJson(result);
        ResultTO data = new ResultTO();

        if (user == null) {
            data.setSuccess(false);
            data.setResult("100");
        } else if ("1".equals(user.getStatus())) {
            data.setSuccess(true);

            MangaDatabaseHelper helper = new MangaDatabaseHelper(context);
            UserInfoDao dao = new UserInfoDao(helper);
            UserInfoEntity entity = new UserInfoEntity();
            entity.setEmail(user.getEmail());
            entity.setUserName(user.getUserName());
            entity.setImageUrl(user.getImageUrl());
            entity.setPassword(user.getPassword());
            entity.setIntroduction(user.getIntroduction());
            // The create time is stamped locally with the current date rather than taken from the
            // reply.
            entity.setCreateTime(AgeUtil.formatDate(new Date(), ""));
            entity.setGender(user.getGender());
            entity.setAge(user.getAge());
            entity.setLocation(user.getLocation());
            entity.setLoginCount(user.getLoginCount());
            entity.setUserStatus(user.getUserStatus());
            // replace any stored record for this email
            dao.deleteByEmail(user.getEmail());
            dao.insert(entity);

            String token = user.getToken();
            UserManager.saveLoginSession(context, token, user.getEmail());
        } else {
            data.setSuccess(false);
            Map<String, String> msgMap = user.getMessageMap();
            // Without a message map the result stays unsuccessful, with no result code or field
            // messages set.
            if (msgMap != null) {
                data.setEmailMsg(msgMap.get("email"));
                data.setPasswordMsg(msgMap.get("password"));
                data.setResult(msgMap.get("result"));
            }
        }

        // When a callback is set, it is notified in every branch, so the caller learns the outcome
        // even when nothing was stored.
        if (callback != null) {
            callback.notifyData(data);
        }
    }

}
