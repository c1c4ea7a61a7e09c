/*
 * Handles the reply to a request for a further page of comments on a DetailCommentFragment. On
 * success it marks each comment as liked or not from the locally stored liked ids, gives it list
 * position -1 and hands the batch to the adapter's addComments. On failure it steps the page
 * number back and shows a toast. Both paths end any pull-to-refresh animation that is still
 * running.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.api.CommentService;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.ArrayList;
import java.util.List;

final class DetailCommentChildLoadCallback implements CommentCallback {

    final DetailCommentFragment fragment;

    DetailCommentChildLoadCallback(DetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        if (fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }
        // The page is stepped back only when it is above 1. After a failed load of page 3, the
        // page returns to 2, so the next pull asks for page 3 again; page 1 never drops to 0.
        if (fragment.page > 1) {
            fragment.page--;
        }
        ToastUtils.showLongToastRes(fragment.context, R.string.default_txt);
    }

    @Override
    public void onSuccess(CommentJsonTO jsonTO) {
        if (fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }
        // A reply without a child list leaves the adapter unchanged and only updates which views
        // are visible.
        if (jsonTO.getChild() != null) {
            List<CommentJsonTO> list = jsonTO.getChild();
            List<Long> likedCommentIds = CommentService.getInstance().getLikedCommentIds(fragment.getActivity());
            List<CommentJsonTO> temp = new ArrayList<CommentJsonTO>();
            List<CommentJsonTO> temp1 = new ArrayList<CommentJsonTO>();
            for (CommentJsonTO c : list) {
                // Every comment starts as "0" and becomes "1" only if its id is among the stored
                // liked ids, so any value it arrived with is overwritten.
                c.setCommentPraiseOk("0");
                if (likedCommentIds.contains(c.getCommentDetailId())) {
                    c.setCommentPraiseOk("1");
                }
                temp.add(c);
            }
            for (CommentJsonTO c : temp) {
                // Comments from later pages get -1, whereas DetailCommentLoadCallback stores the
                // typed-comment count in this field for the first load.
                c.setCommentListPostion(-1);
                temp1.add(c);
            }
            fragment.writeView.setVisibility(View.VISIBLE);
            fragment.pullView.setVisibility(View.VISIBLE);
            fragment.loadingView.setVisibility(View.GONE);
            // Uses addComments, where the full-load callback uses setComments followed by
            // notifyDataSetChanged.
            fragment.adapter.addComments(temp1);
            fragment.networkPromptView.setVisibility(View.GONE);
            fragment.noDataView.setVisibility(View.GONE);
        } else {
            fragment.networkPromptView.setVisibility(View.GONE);
            fragment.pullView.setVisibility(View.VISIBLE);
            fragment.noDataView.setVisibility(View.GONE);
        }
    }
}
