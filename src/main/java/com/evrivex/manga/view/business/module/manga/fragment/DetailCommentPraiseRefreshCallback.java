/*
 * After a comment request succeeds, resyncs every comment held by the DetailCommentFragment's
 * adapter with the liked ids stored by CommentService, then redraws the list; the reply itself is
 * not read. A failure is ignored and leaves the current flags unchanged.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.api.CommentService;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.List;

final class DetailCommentPraiseRefreshCallback implements CommentCallback {

    final DetailCommentFragment fragment;

    DetailCommentPraiseRefreshCallback(DetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess(CommentJsonTO jsonTO) {
        List<Long> likedCommentIds = CommentService.getInstance().getLikedCommentIds(fragment.getActivity());
        for (CommentJsonTO c : fragment.adapter.getComments()) {
            // Each flag is reset to "0" first, so a comment whose id is no longer stored shows as
            // not liked again.
            c.setCommentPraiseOk("0");
            if (likedCommentIds.contains(c.getCommentDetailId())) {
                c.setCommentPraiseOk("1");
            }
        }
        // A single notify after the loop redraws all rows at once.
        fragment.adapter.notifyDataSetChanged();
    }
}
