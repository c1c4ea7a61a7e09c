/*
 * On a long press on the title, opens a cancelable CommentActionDialog built from the post's
 * title, topic id, author email and the "CU" tag. It differs from ContentLongClickListener only in
 * passing the title instead of the content.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.view.View;

import com.evrivex.manga.view.business.util.CommentActionDialog;

final class TitleLongClickListener implements View.OnLongClickListener {
    
    final CommunityDetailActivity parent;
    
    TitleLongClickListener (CommunityDetailActivity activity) {
        this.parent = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        CommentActionDialog commentDialog = new CommentActionDialog(parent.getActivity(), 
                parent.community.getTitle(), parent.community.getTopicId(), parent.community.getEmail(), "CU");
        commentDialog.show();    
        commentDialog.setCancelable(true);
        return false;
    }

}
