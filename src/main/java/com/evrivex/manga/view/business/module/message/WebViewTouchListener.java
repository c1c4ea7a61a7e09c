/*
 * Turns a tap on a comment image WebView into opening PictrueSelectShowActivity, telling taps from
 * horizontal swipes by the x distance between press and release.
 */
package com.evrivex.manga.view.business.module.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.evrivex.manga.view.business.module.community.activity.PictrueSelectShowActivity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.io.Serializable;

final class WebViewTouchListener implements View.OnTouchListener {
	final AddWebViewRunnable parent;
	private final CommunityJsonTO commentTO;
	private final WebView webView;
	private float downX;
	private float upX;
	
	WebViewTouchListener(final AddWebViewRunnable parent, final CommunityJsonTO commentTO, final WebView webView) {
		this.parent = parent;
		this.commentTO = commentTO;
		this.webView = webView;
		downX = 0;
		upX = 0;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// downX is kept between events so the ACTION_UP check can compare against it; it starts at
		// 0.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		if(event.getAction() == MotionEvent.ACTION_UP) {
		 upX = event.getX();
		//当横向移动距离在6像素内的时候视为点击
		 if(Math.abs(downX - upX) < 6) {
			Intent intent = new Intent(parent.activity.getActivity(), PictrueSelectShowActivity.class);
			intent.putExtra("List", (Serializable)commentTO.getImageUrls());
			intent.putExtra("ID", webView.getId());
			parent.activity.startActivity(intent);
		 } else if (Math.abs(downX - upX) > 10) {
			
		 }
		}
		// Returning true consumes every event, so the WebView gets no touch input of its own.
		return true;
	}

}
