/*
 * Shows the "post your works" page in a WebView, in the same way as DisclaimerActivity but with a
 * different asset and title. After BaseActivity's setup, initParams loads the page from the
 * location LanguageHelper.readHtmlAsset returns for "aboutus_post", and prepareActionBar sets the
 * postYourWorks title.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.LanguageHelper;

/**
 * Post
 */
public class PostActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initParams();
		this.prepareActionBar();
	}

	private void initParams() {
		this.webView = (WebView) findViewById(R.id.webviewContent);
		this.readHtmlFormAssets();
	}

	private void prepareActionBar() {
		String actionbarTitle = getResources().getString(R.string.postYourWorks);
		this.setupActionBarRightIcon(true, false, false);
		this.setActionTile(actionbarTitle);
	}

	private void readHtmlFormAssets() {
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		// A transparent background (ARGB 0) lets the layout's background show through the page.
		this.webView.setBackgroundColor(0);
		// The string returned for "aboutus_post" is used as a URL, not as HTML content.
		this.webView.loadUrl(LanguageHelper.readHtmlAsset(this, "aboutus_post"));
	}

	@Override
	protected int setContentLayout() {
		return R.layout.webview_normal;
	}
}
