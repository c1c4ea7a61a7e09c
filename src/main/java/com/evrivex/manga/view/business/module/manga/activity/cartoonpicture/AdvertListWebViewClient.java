/*
 * Handles navigation and loading for an advert web view in an AdvertListAdapter row. Every URL the
 * page tries to open is sent to an ACTION_VIEW intent through the adapter's context, and a
 * placeholder background is shown while the page loads.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivex.manga.usedtion.R;

final class AdvertListWebViewClient extends WebViewClient {

    private final AdvertListAdapter.ViewHolder holder;
    final AdvertListAdapter adapter;

    AdvertListWebViewClient(AdvertListAdapter adapter, AdvertListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        this.adapter.getContext().startActivity(intent);
        // Returning true stops the web view from loading the URL itself.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.holder.advertWebView.setBackgroundResource(R.drawable.bg_ad_list);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Resource 0 removes the placeholder background once loading ends.
        this.holder.advertWebView.setBackgroundResource(0);
	}
}
