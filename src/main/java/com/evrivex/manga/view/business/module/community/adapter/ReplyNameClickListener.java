/*
 * Reports a tap on a reply's author name as event 10002 with the row position, matching
 * ReplyAvatarClickListener.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

final class ReplyNameClickListener implements View.OnClickListener {
  private final CommunityReplyAdapter adapter;
  private final int position;
  
  ReplyNameClickListener(CommunityReplyAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
  @Override
  public void onClick(View view) {
    adapter.actionListener.handleEvent(10002, 
        position);
  }
}
