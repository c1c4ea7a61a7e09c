/*
 * Handles the result of a comments request for UserHomeCommentsFragment. It reads and writes the
 * fragment's page counter, its adapter and four views: list, loading, network prompt and no-data.
 * A first-page result replaces the adapter contents and can scroll to a comment id held by the
 * host activity. Later pages are appended. A failed later page rolls page back so the next pull-up
 * asks for that page again.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.ArrayList;
import java.util.List;

final class UserHomeCommentsCallback implements CommentCallback {
    final UserHomeCommentsFragment fragment;

    UserHomeCommentsCallback(final UserHomeCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError() {
        ToastUtils.showLongToastRes(this.fragment.context, R.string.default_txt);
        if (this.fragment.listView.isRefreshing()) {
            this.fragment.listView.onRefreshComplete();
        }
        // Only a failed first load shows the no-data view. A failed later page keeps the rows
        // already shown and undoes the increment made before the request, so page 3 failing leaves
        // page at 2.
        if (this.fragment.page == 1) {
            this.fragment.networkPromptView.setVisibility(View.GONE);
            this.fragment.listView.setVisibility(View.GONE);
            this.fragment.noDataView.setVisibility(View.VISIBLE);
            this.fragment.loadingView.setVisibility(View.GONE);
        } else {
            this.fragment.page--;
        }
    }

    @Override
    public final void onSuccess(final CommentJsonTO commentJsonTO) {
        this.fragment.loadingView.setVisibility(View.GONE);
        if (this.fragment.listView.isRefreshing()) {
            this.fragment.listView.onRefreshComplete();
        }
        // This parses as (non-empty child) || page != 1. An empty result on page 1 falls to the
        // no-data branch. An empty or null later page still comes here and appends an empty list.
        if (commentJsonTO.getChild() != null && commentJsonTO.getChild().size() > 0
                || this.fragment.page != 1) {
            List<CommentJsonTO> child = commentJsonTO.getChild();
            if (child == null) {
                child = new ArrayList<CommentJsonTO>();
            }
            for (CommentJsonTO commentJsonTO2 : child) {
                // Each fetched comment has its praise flag reset to "0" before it reaches the
                // adapter.
                commentJsonTO2.setCommentPraiseOk("0");
            }
            if (this.fragment.page == 1) {
                this.fragment.adapter.replaceComments(child);
                this.fragment.adapter.notifyDataSetChanged();
                // A non-zero id from the host activity marks a comment to jump to. It is matched
                // against each comment's detail id and reset to 0 on a match, so later loads do
                // not jump again.
                if (this.fragment.hostActivity.getBundleCommentDetailId() != 0L) {
                    int n = 0;
                    for (CommentJsonTO commentJsonTO3 : child) {
                        if (commentJsonTO3.getCommentDetailId().longValue() == this.fragment.hostActivity.getBundleCommentDetailId()) {
                            // list position is offset by the pull-to-refresh header
                            this.fragment.listView.a(n + 1);
                            this.fragment.hostActivity.setBundleCommentDetailId(0L);
                        }
                        ++n;
                    }
                }
            } else {
                // Later pages are appended, so earlier rows keep their positions.
                this.fragment.adapter.addComments(child);
            }
            this.fragment.listView.setVisibility(View.VISIBLE);
            this.fragment.loadingView.setVisibility(View.GONE);
            this.fragment.networkPromptView.setVisibility(View.GONE);
            this.fragment.noDataView.setVisibility(View.GONE);
        } else {
            this.fragment.networkPromptView.setVisibility(View.GONE);
            this.fragment.listView.setVisibility(View.GONE);
            this.fragment.noDataView.setVisibility(View.VISIBLE);
        }
    }
}
