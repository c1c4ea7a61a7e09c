/*
 * Receives a page of replies for the detail activity. Sort toggling is re-enabled on every
 * outcome. A failed or empty later page rolls pageNumber back by one. A response is applied
 * through replySet only once detailsLoaded is true; before that it is kept in cachedReplyResponse.
 */
package com.evrivex.manga.view.business.module.community.activity;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

final class ReplyLoadListener implements CommunityCallback {
    private final boolean isReply;
    final CommunityDetailActivity activity;

    ReplyLoadListener(CommunityDetailActivity activity, boolean isReply) {
        this.activity = activity;
        this.isReply = isReply;
    }

    @Override
    public final void onSuccess(CommunityJsonTO response) {
        activity.canToggleSort = true;
        // Example: an empty reply for pageNumber 3 sets it to 2, so the counter does not stay on a
        // page that held nothing; page 1 is never lowered.
        if ((response == null || response.getChild() == null || response.getChild().size() == 0) && activity.pageNumber > 1) {
            CommunityDetailActivity communityDetailActivity = activity;
            communityDetailActivity.pageNumber = communityDetailActivity.pageNumber - 1;
        }
        if (activity.detailsLoaded) {
            activity.replySet(response, isReply);
        } else {
            activity.cachedReplyResponse = response;
        }
    }

    @Override
    public final void onFailure(Exception e) {
        activity.canToggleSort = true;
        if (activity.pageNumber > 1) {
            CommunityDetailActivity communityDetailActivity = activity;
            communityDetailActivity.pageNumber = communityDetailActivity.pageNumber - 1;
        }
        // On failure the list is told there is no more data.
        activity.replyListView.showNoMoreData();
    }
}
