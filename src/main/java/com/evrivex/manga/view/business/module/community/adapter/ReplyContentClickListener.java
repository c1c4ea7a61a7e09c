/*
 * Reports a tap on a reply's text as event 10001 with the row position, the same event
 * ReplyTimeClickListener sends.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;

final class ReplyContentClickListener implements View.OnClickListener {
  private final CommunityReplyAdapter adapter;
  private final int position;
  
  ReplyContentClickListener(CommunityReplyAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
  @Override
  public void onClick(View v) {
    adapter.actionListener.handleEvent(10001, 
        position);
  }
}
