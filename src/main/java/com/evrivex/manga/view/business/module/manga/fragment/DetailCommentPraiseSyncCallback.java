/*
 * On a successful comment request, sets every adapter comment's liked flag from CommentService's
 * stored liked ids and refreshes the DetailCommentFragment's list; the reply is unused. Errors
 * change nothing.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.api.CommentService;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.List;

final class DetailCommentPraiseSyncCallback implements CommentCallback {

    final DetailCommentFragment fragment;

    DetailCommentPraiseSyncCallback(DetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess(CommentJsonTO jsonTO) {
        List<Long> likedCommentIds = CommentService.getInstance().getLikedCommentIds(fragment.getActivity());
        for (CommentJsonTO c : fragment.adapter.getComments()) {
            // Resetting to "0" before the lookup means the stored ids alone decide each flag,
            // whatever value the comment held before.
            c.setCommentPraiseOk("0");
            if (likedCommentIds.contains(c.getCommentDetailId())) {
                c.setCommentPraiseOk("1");
            }
        }
        // The adapter is notified once, after all flags are set.
        fragment.adapter.notifyDataSetChanged();
    }
}
