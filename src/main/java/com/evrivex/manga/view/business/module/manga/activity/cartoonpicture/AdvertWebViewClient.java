/*
 * Drives the advert WebView of one reader page: each link the page tries to open is handed to an
 * external ACTION_VIEW activity, and the view shows a placeholder background while a page loads
 * and none once loading finishes.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivex.manga.usedtion.R;

final class AdvertWebViewClient extends WebViewClient {

	private final CartoonPictureAdapter.ViewHolder holder;
	final CartoonPictureAdapter adapter;

	AdvertWebViewClient(CartoonPictureAdapter adapter, CartoonPictureAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		adapter.context.startActivity(intent);
		// Returning true stops the WebView from navigating by itself.
		return true;

	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		holder.advertWebView.setBackgroundResource(R.drawable.bg_ad_read2);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		holder.advertWebView.setBackgroundResource(0);
	}
}
