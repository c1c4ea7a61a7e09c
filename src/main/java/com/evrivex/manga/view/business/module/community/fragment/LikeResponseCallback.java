/*
 * Undoes the optimistic like added by action 1002 when it is not confirmed: a status of "0" or a
 * failed request lowers the topic's like count by one and redraws the list. The parseok flag stays
 * at 1 either way, so repeated taps still do nothing until a reload resets it.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.os.Handler;
import android.os.Looper;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

final class LikeResponseCallback implements CommunityCallback {
    final CommunityActionHandler handler;
    private final CommunityJsonTO topic;

    LikeResponseCallback(CommunityActionHandler handler, CommunityJsonTO topic) {
        this.handler = handler;
        this.topic = topic;
    }

    @Override
    public final void onSuccess(CommunityJsonTO response) {
        // Example: a count raised from 41 to 42 returns to 41 on status "0"; any other status
        // keeps 42 without a redraw.
        if (response.getStatus().equals("0")) {
            int likeCount = Integer.valueOf(topic.getLikeCount()).intValue() - 1;
            topic.setLikeCount(likeCount);
            refreshList();
        }
    }

    @Override
    public final void onFailure(Exception e) {
        // A failed request always rolls the count back, since the like was never confirmed.
        int likeCount = Integer.valueOf(topic.getLikeCount()).intValue() - 1;
        topic.setLikeCount(likeCount);
        refreshList();
    }

    /** The reply comes on the request thread; the list is redrawn on the main looper. */
    private void refreshList() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.fragment.adapter.notifyDataSetChanged();
            }
        });
    }
}
