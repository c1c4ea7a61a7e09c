/*
 * Handles the reply to a full load of a DetailCommentFragment's comments. On success it recomputes
 * each comment's liked flag from the stored liked ids, counts the comments whose type is set, and
 * writes that count into every comment. It then replaces the adapter's list and, depending on
 * fragment state, ends a pull-down refresh, scrolls to a remembered comment, or scrolls to the top
 * after a reload. A failure or an empty result shows the no-data view and hides the loading views.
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

final class DetailCommentLoadCallback implements CommentCallback {

    final DetailCommentFragment fragment;

    DetailCommentLoadCallback(DetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        ToastUtils.showLongToastRes(fragment.context, R.string.default_txt);
        // On failure the no-data view is shown, while the network prompt stays hidden.
        fragment.networkPromptView.setVisibility(View.GONE);
        fragment.pullView.setVisibility(View.GONE);
        fragment.noDataView.setVisibility(View.VISIBLE);
        fragment.loadingView.setVisibility(View.GONE);
        if (fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }
        // The host activity's loading icon is hidden as well, so it does not stay visible after
        // the error.
        fragment.activity.loadingIcon.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(CommentJsonTO jsonTO) {
        // The reply must carry a child list; an empty list leads to the no-data view at the end of
        // this method.
        List<CommentJsonTO> list = jsonTO.getChild();
        List<Long> likedCommentIds = CommentService.getInstance().getLikedCommentIds(fragment.getActivity());
        List<CommentJsonTO> temp = new ArrayList<CommentJsonTO>();
        List<CommentJsonTO> temp1 = new ArrayList<CommentJsonTO>();
        int zhiDingIndex = 0;
        for (CommentJsonTO c : list) {
            c.setCommentPraiseOk("0");
            if (likedCommentIds.contains(c.getCommentDetailId())) {
                c.setCommentPraiseOk("1");
            }
            // Both branches add the comment, so every comment is kept in its original order, and
            // only a comment with a non-null type raises the counter. For example, two typed
            // comments followed by five untyped ones give a count of 2.
            if (c.getType() == null) {
                temp.add(c);
            } else {
                temp.add(c);
                zhiDingIndex++;
            }
        }
        // every comment carries the number of typed (pinned) comments
        for (CommentJsonTO c : temp) {
            c.setCommentListPostion(zhiDingIndex);
            temp1.add(c);
        }
        // During a pull-down refresh the list is simply replaced. The remembered-comment scroll
        // and the reload scroll below apply only to a load not started by a pull.
        if (fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
            fragment.adapter.setComments(temp1);
            fragment.adapter.notifyDataSetChanged();
        } else {
            // A non-zero commentDetailId names a comment to bring into view. The list scrolls to
            // that comment's index plus 1, so a comment at index 3 scrolls to position 4. The id
            // is then reset to 0 so later loads do not scroll again.
            if (fragment.commentDetailId != 0) {
                int indexOf = 0;
                for (CommentJsonTO vo : temp1) {
                    if (vo.getCommentDetailId() == fragment.commentDetailId) {
                        fragment.listView.scrollToPosition(indexOf + 1);
                        fragment.commentDetailId = 0;
                    }
                    indexOf++;
                }
            }
            fragment.adapter.setComments(temp1);
            fragment.adapter.notifyDataSetChanged();
            // A reloadFlag of 1 asks for a scroll to the top. The scroll is posted so it runs on a
            // later pass of the UI thread, after this callback has returned, and the flag is
            // cleared so the scroll happens only once.
            if (fragment.reloadFlag == 1) {
                fragment.listView.post(new DetailCommentScrollRunnable(this));
                fragment.reloadFlag = 0;
            }
        }
        fragment.writeView.setVisibility(View.VISIBLE);
        fragment.activity.loadingIcon.setVisibility(View.GONE);
        // An empty list shows the no-data view; otherwise the pull list is shown. The write view
        // above becomes visible in both cases.
        if (temp1.size() == 0) {
            fragment.networkPromptView.setVisibility(View.GONE);
            fragment.pullView.setVisibility(View.GONE);
            fragment.noDataView.setVisibility(View.VISIBLE);
            fragment.loadingView.setVisibility(View.GONE);
        } else {
            fragment.networkPromptView.setVisibility(View.GONE);
            fragment.pullView.setVisibility(View.VISIBLE);
            fragment.noDataView.setVisibility(View.GONE);
            fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
