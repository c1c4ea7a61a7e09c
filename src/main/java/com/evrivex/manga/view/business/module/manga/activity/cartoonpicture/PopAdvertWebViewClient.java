/*
 * Handles an advert web view in a PopListAdapter row. Any URL the page navigates to is opened
 * through an ACTION_VIEW intent on the adapter's context, and a placeholder background covers the
 * view from page start to page finish.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivex.manga.usedtion.R;

final class PopAdvertWebViewClient extends WebViewClient {

    private final PopListAdapter.ViewHolder holder;
    final PopListAdapter adapter;

    PopAdvertWebViewClient(PopListAdapter adapter, PopListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        this.adapter.getContext().startActivity(intent);
        // Returning true keeps the web view from loading the URL itself.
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
        // Resource 0 clears the placeholder once the page has loaded.
        this.holder.advertWebView.setBackgroundResource(0);
	}
}
