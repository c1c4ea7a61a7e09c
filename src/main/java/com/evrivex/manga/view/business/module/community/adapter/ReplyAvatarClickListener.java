/*
 * Reports a tap on a reply's avatar as event 10002 with the row position, the same event
 * ReplyNameClickListener sends for the name.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

final class ReplyAvatarClickListener implements View.OnClickListener {
  private final CommunityReplyAdapter adapter;
  private final int position;
  
  ReplyAvatarClickListener(CommunityReplyAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
  @Override
  public void onClick(View view) {
    adapter.actionListener.handleEvent(10002, 
        position);
  }
}
