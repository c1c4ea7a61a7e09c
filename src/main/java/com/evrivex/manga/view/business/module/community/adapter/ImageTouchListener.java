/*
 * Treats a touch on a GIF WebView as a tap when the finger moves less than 6 pixels horizontally
 * between down and up. A tap is reported as event 1006 with the image index and the reply's URL
 * list, like ImageClickListener2.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

/**
 * 點擊圖片後的監聽事件
 */
final class ImageTouchListener implements View.OnTouchListener {
  private final CommunityReplyAdapter adapter;
  private final WebView webView;
  private final CommunityJsonTO reply;
  
  ImageTouchListener(CommunityReplyAdapter adapter, WebView webView, CommunityJsonTO reply) {
    this.adapter = adapter;
    this.webView = webView;
    this.reply = reply;
    downX = 0;
    upX = 0;
  }

  private float downX;
  private float upX;
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      downX = event.getX();
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      upX = event.getX();
    
      // For example, down at x 100 and up at 104 reports a tap, but up at 110 does not.
      if (Math.abs(downX - upX) < 6) {
        adapter.actionListener.handleEvent(
            1006, 
            webView.getId(), 
            reply.getImageUrls());
      } else if (Math.abs(downX - upX) != 0) {
      }
    }
    
    // Always returns true, which consumes every touch so the WebView itself never receives them.
    return true;
  }
  
}
