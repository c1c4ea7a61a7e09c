/*
 * Callback for a community reply request from NewReplyActivity. On failure it steps currentPage
 * back by one (never below 1) and tells the list there is no more data. On success it hands the
 * reply and flag to ReplyRunnable.
 */
package com.evrivex.manga.view.business.module.message;

import android.os.Handler;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

final class ReplyCallback implements CommunityCallback {
    private final boolean flag;
    final NewReplyActivity activity;

    ReplyCallback(NewReplyActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onFailure(Exception e) {
        if (activity.currentPage > 1) {
            --activity.currentPage;
        }
        activity.listView.showNoMoreData();
    }

    @Override
    public void onSuccess(CommunityJsonTO reply) {
        // A Handler on the activity's main looper runs ReplyRunnable on the UI thread, where it
        // updates the activity.
        new Handler(activity.getActivity().getMainLooper()).post(new ReplyRunnable(this, reply, flag));
    }
}
