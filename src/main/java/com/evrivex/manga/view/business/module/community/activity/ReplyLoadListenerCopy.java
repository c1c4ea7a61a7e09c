/*
 * Callback for a reply page request on the detail activity. It re-enables sort toggling, steps
 * pageNumber back by one when a later page fails or returns no children, and hands a result to
 * replySet only after detailsLoaded is set. Until then the result is stored in cachedReplyResponse
 * instead.
 */
package com.evrivex.manga.view.business.module.community.activity;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

final class ReplyLoadListenerCopy implements CommunityCallback {
    private final boolean isReply;
    final CommunityDetailActivity activity;

    ReplyLoadListenerCopy(CommunityDetailActivity activity, boolean isReply) {
        this.activity = activity;
        this.isReply = isReply;
    }

    @Override
    public final void onSuccess(CommunityJsonTO response) {
        activity.canToggleSort = true;
        if ((response == null || response.getChild() == null || response.getChild().size() == 0) && activity.pageNumber > 1) {
            CommunityDetailActivity communityDetailActivity = activity;
            communityDetailActivity.pageNumber = communityDetailActivity.pageNumber - 1;
        }
        // A response that arrives before the details have loaded overwrites any earlier cached
        // one, so only the latest is kept.
        if (activity.detailsLoaded) {
            activity.replySet(response, isReply);
        } else {
            activity.cachedReplyResponse = response;
        }
    }

    @Override
    public final void onFailure(Exception e) {
        activity.canToggleSort = true;
        // Example: a failed request for page 2 sets pageNumber to 1; a failure on page 1 leaves it
        // at 1.
        if (activity.pageNumber > 1) {
            CommunityDetailActivity communityDetailActivity = activity;
            communityDetailActivity.pageNumber = communityDetailActivity.pageNumber - 1;
        }
        activity.replyListView.showNoMoreData();
    }
}
