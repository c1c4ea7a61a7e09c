/*
 * Background job that posts the stored account's email and token to the read-record service and
 * passes the parsed reply to the callback on the worker thread.
 */
package com.evrivex.manga.view.usertools.account;

import com.litesuits.http.exception.HttpClientException;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

/**
 * 异步获取帐号数据任务
 */
final class ReadRecordFetchTask implements Runnable {

    // 帐号信息
    private final UserCredential account;
    // 帐号数据监听器
    private final DataCallback listener;

    ReadRecordFetchTask(UserCredential account, DataCallback listener) {
        this.account = account;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // 构造Account数据json
        String userJson = ReadRecordSync.buildAccountJson(account);
        // postJson and parseUserJson report errors as text or null rather than throwing, so
        // notifyData can receive null; this catch mostly sees exceptions raised by notifyData
        // itself.
        try {
            String userJsonString = HttpUtil.postJson("http://u.reader.example/usermanagerapi/usermanager/readrecord/getByEmail", userJson);
            // 解析user json
            UserJsonTO json = HttpUtil.parseUserJson(userJsonString);
            // 通知事件监听器
            listener.notifyData(json);
        } catch (Exception e) {
            listener.onRequestFailed(new HttpClientException(e));
        }
    }
}
