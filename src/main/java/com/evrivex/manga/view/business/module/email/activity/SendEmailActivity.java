/*
 * Shows a bundled HTML page from the app's assets in a web view, under an action bar whose title
 * comes from a string resource. initParams runs right after super.onCreate and looks up the web
 * view in the layout named by setContentLayout, then starts loading the page.
 */
package com.evrivex.manga.view.business.module.email.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * 
 * @ClassName: SendEmailActivity
 */
public class SendEmailActivity extends BaseActivity {
	
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		prepareActionBar();
	}
	
	private void initParams() {
		webView = (WebView) findViewById(R.id.webviewContent);
		readHtmlFormAssets();
	}
	
	private void prepareActionBar() {
		String title = getResources().getString(R.string.postYourWorks);
		setupActionBarRightIcon(true, false, false);
		setActionTile(title);
	}
	
	private void readHtmlFormAssets() {
		// Set before loadUrl so the page's text is decoded as UTF-8 when it declares no charset of
		// its own.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// Zero is a fully transparent ARGB colour, so the activity's own background shows behind
		// the page.
		webView.setBackgroundColor(0); // 设置背景色
		webView.loadUrl("file:///android_asset/html/aboutus_post_manga.html");
	}

	@Override
	protected int setContentLayout() {
		return R.layout.webview_normal;
	}
}
