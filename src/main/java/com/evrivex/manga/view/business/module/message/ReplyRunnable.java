/*
 * Runs on the main thread after a successful reply request. A null or childless result steps
 * currentPage back by one (not below 1). The reply goes to replySet only once the activity's
 * header has been added.
 */
package com.evrivex.manga.view.business.module.message;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class ReplyRunnable implements Runnable {
    private final CommunityJsonTO reply;
    private final boolean flag;
    final ReplyCallback callback;

    ReplyRunnable(ReplyCallback callback, CommunityJsonTO reply, boolean flag) {
        this.callback = callback;
        this.reply = reply;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (reply == null || reply.getChild() == null
                || reply.getChild().size() == 0) {

            if (callback.activity.currentPage > 1) {
                --callback.activity.currentPage;
            }
        }
        // If headerAdded is false, the reply is dropped, even a non-empty one.
        if (callback.activity.headerAdded) {
            callback.activity.replySet(reply, flag);
        }
    }
}
