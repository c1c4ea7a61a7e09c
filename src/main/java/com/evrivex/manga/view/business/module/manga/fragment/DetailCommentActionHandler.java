/*
 * Routes comment-list events for a DetailCommentFragment. A praise tap marks one comment as liked,
 * raises its count locally and reports the like through CommentService. Code 0 clears the comment
 * cache and opens LoginActivity, and code 1 opens CommentDetailActivity for one comment. Each
 * branch that touches a comment reads it from the fragment's adapter list by position, so that
 * position must still index the list when the event arrives.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.comment.activity.CommentDetailActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.util.LikeCountDisplay;
import com.evrivex.manga.view.usertools.api.CommentService;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class DetailCommentActionHandler extends EventHandler {

    /**
     * The fragment whose adapter, fields and views each event reads or changes.
     */
    final DetailCommentFragment fragment;

    DetailCommentActionHandler(DetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleEvent(int eventCode, Object... parameters) {
        // 初始化
        fragment.commentCount = 0;
        switch (eventCode) {
            case R.id.detailCommentPraiseNoemaliv:
                // Praise events carry the list position at index 1, the icon at index 2 and the
                // count text at index 3; index 0 is not read on this path.
                int position = (Integer) parameters[1];
                ImageView commentPraiseNoemalIv = (ImageView) parameters[2];
                TextView commentPraiseNumTv = (TextView) parameters[3];
                CommentJsonTO jsonTO = (CommentJsonTO) fragment.adapter.getComments().get(position);
                // Only a comment flagged "0" (not yet liked) is changed, so a second tap on the
                // same comment finds "1" and does nothing.
                if (jsonTO.getCommentPraiseOk().equals("0")) {// 没有赞过
                    jsonTO.setCommentPraiseOk("1");
                    // The new count is the comment's own like count plus one, e.g. 41 becomes 42,
                    // and it is written back to both the comment and the fragment field before it
                    // is shown.
                    fragment.commentCount = jsonTO.getLikeCount() + 1;
                    jsonTO.setLikeCount(fragment.commentCount);
                    LikeCountDisplay.showLikeCount(commentPraiseNoemalIv, commentPraiseNumTv, fragment.commentCount, 9999);
                    // The local flag and count are updated before this request is issued, so the
                    // row shows the new count at once.
                    CommentService.getInstance().addLike(fragment.getActivity(), fragment.bookName, fragment.language, jsonTO.getCommentDetailId());
                }
                break;

            case 0:
                CommentService.getInstance().clearCommentCache();
                // go to login
                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                // Uses request code 203, the same code DetailCommentPostClickListener uses when it
                // opens LoginActivity.
                fragment.startActivityForResult(intent, 203);
                break;
            case 1:
                // Unlike the praise event, this event carries the list position at index 0.
                int commentListPosition = (Integer) parameters[0];
                CommentJsonTO commentJsonTO = (CommentJsonTO) fragment.adapter.getComments().get(commentListPosition);
                Intent intent2 = new Intent(fragment.getActivity(), CommentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("comment", commentJsonTO);
                bundle.putString("commentBookName", fragment.bookName);
                bundle.putString("commentBookImgUrl", fragment.activity2.getBookImgUrl());
                bundle.putInt("position", commentListPosition);
                intent2.putExtras(bundle);
                // Started for result with request code 1, so the result is delivered back to this
                // fragment rather than to its activity.
                fragment.startActivityForResult(intent2, 1);
                break;
            default:
                ;
        }
    }
}
