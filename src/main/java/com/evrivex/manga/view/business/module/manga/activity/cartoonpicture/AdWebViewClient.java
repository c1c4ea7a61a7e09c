/*
 * Runs the advert WebView on an ad page of CartoonPagerAdapter. Any link the ad page tries to
 * follow is handed to the system as a VIEW intent rather than loaded inside the WebView. A
 * placeholder background shows from page start until the page finishes.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivex.manga.usedtion.R;

final class AdWebViewClient extends WebViewClient {
	private final CartoonPagerAdapter.ViewHolder holder;
	final CartoonPagerAdapter adapter;

	AdWebViewClient(CartoonPagerAdapter adapter, CartoonPagerAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * Returning true stops the WebView from navigating; the adapter's context starts the intent
	 * instead.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		adapter.context.startActivity(intent);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		holder.adWebView.setBackgroundResource(R.drawable.bg_ad_read2);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Resource id 0 removes the placeholder background.
		holder.adWebView.setBackgroundResource(0);
	}
}
