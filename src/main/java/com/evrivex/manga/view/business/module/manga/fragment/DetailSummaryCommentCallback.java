/*
 * Fills the comment summary on a DetailSummaryFragment from a comment reply. When the reply
 * reports a positive comment count, it shows that count in the discussion text along with a list
 * of the returned comments. Otherwise, and on error, it shows the empty-discussion text and view.
 * The loading view is hidden on every path.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.manga.adapter.CommentAdapter;
import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

import java.util.List;

final class DetailSummaryCommentCallback implements CommentCallback {

    final DetailSummaryFragment fragment;

    DetailSummaryCommentCallback(DetailSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        fragment.goDiscussView.setText(fragment.getString(R.string.go_discuss_null));
        fragment.noDiscussView.setVisibility(View.VISIBLE);
        fragment.discussListView.setVisibility(View.GONE);
        fragment.commentLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(CommentJsonTO jsonTO) {
        // The count and child list are read before the checks. The count decides which views show,
        // and the child list decides only whether a new adapter is built.
        Integer count = jsonTO.getCommentCount();
        List<CommentJsonTO> jsonTOs = jsonTO.getChild();
        if (jsonTO != null && count != null && count > 0) {
            // 如果有评论
            fragment.goDiscussView.setText(fragment.getString(R.string.go_discuss, count));// 设置评论数
            // 设置评论的详情
            fragment.noDiscussView.setVisibility(View.GONE);
            fragment.discussListView.setVisibility(View.VISIBLE);
            fragment.commentLoadingView.setVisibility(View.GONE);
            // With a positive count but no child list, the list view is shown with whatever
            // adapter it already had.
            if (jsonTOs != null) {
                // 设置评论摘要
                fragment.comments = jsonTOs;
                // A new adapter is built for each reply from the same list object that is stored
                // in fragment.comments, so both refer to one list.
                fragment.commentAdapter = new CommentAdapter(fragment.getActivity(), jsonTOs);
                fragment.discussListView.setAdapter(fragment.commentAdapter);
            }
        } else {
            // A null or zero count takes this branch, which shows the same views as onError.
            fragment.goDiscussView.setText(fragment.getString(R.string.go_discuss_null));// 设置评论数
            fragment.noDiscussView.setVisibility(View.VISIBLE);
            fragment.discussListView.setVisibility(View.GONE);
            fragment.commentLoadingView.setVisibility(View.GONE);
        }
    }
}
