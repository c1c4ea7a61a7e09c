/*
 * Reports a tap on a reply's still image to the adapter's EventHandler as event 1006. It passes
 * the tapped image's index, taken from the view id set in CommunityReplyAdapter.getView, and the
 * reply's full URL list.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class ImageClickListener2 implements View.OnClickListener {
  private final CommunityReplyAdapter adapter;
  private final ImageView imageView;
  private final CommunityJsonTO reply;
  
  ImageClickListener2(CommunityReplyAdapter adapter, ImageView imageView, CommunityJsonTO reply) {
    this.adapter = adapter;
    this.imageView = imageView;
    this.reply = reply;
  }
  @Override
  public void onClick(View v) {
    adapter.actionListener.handleEvent(
        1006, 
        imageView.getId(), 
        reply.getImageUrls());
  }
}
