/*
 * Reports a tap on a reply's time label as event 10001 with the row position, matching
 * ReplyContentClickListener.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

final class ReplyTimeClickListener implements View.OnClickListener {
  private final CommunityReplyAdapter adapter;
  private final int position;
  
  ReplyTimeClickListener(CommunityReplyAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
  @Override
  public void onClick(View v) {
    adapter.actionListener.handleEvent(10001, 
        position);
  }
}
