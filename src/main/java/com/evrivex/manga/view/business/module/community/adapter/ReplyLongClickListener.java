/*
 * Opens a CommentActionDialog for a long-pressed reply, passing its content, reply id and email
 * along with the fixed string "CUR".
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

import com.evrivex.manga.view.business.util.CommentActionDialog;

final class ReplyLongClickListener implements View.OnLongClickListener {
  private final CommunityReplyAdapter adapter;
  private final int position;
  
  ReplyLongClickListener(CommunityReplyAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
  @Override
  public boolean onLongClick(View v) {
    final CommentActionDialog dialog = new CommentActionDialog(
        adapter.context, 
        adapter.replies.get(position).getContent(), 
        adapter.replies.get(position).getReplyId(), 
        adapter.replies.get(position).getEmail(), 
        "CUR");
    
    dialog.show();
    dialog.setCancelable(true);
    
    // Returning false leaves the long press unconsumed, so the view may also fire its click
    // listener when the finger lifts.
    return false;
  }
}
