/*
 * Shows the disclaimer as an HTML page in a WebView. onCreate runs BaseActivity's setup, then
 * initParams finds the WebView and loads the page, then the action bar gets the disclaimer title.
 * The page location comes from LanguageHelper.readHtmlAsset, using the asset name
 * "aboutus_diclaimer".
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.LanguageHelper;

/**
 * Disclaimer
 */
public class DisclaimerActivity extends BaseActivity {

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
		String actionbarTitle = getResources().getString(R.string.disclaimer);
		this.setupActionBarRightIcon(true, false, false);
		this.setActionTile(actionbarTitle);
	}

	/**
	 * readHtmlAsset's return value goes straight to loadUrl, so it must be a loadable URL, not raw
	 * HTML.
	 */
	private void readHtmlFormAssets() {
		WebSettings webSettings = this.webView.getSettings();
		// utf-8 is used only when the page does not declare its own encoding.
		webSettings.setDefaultTextEncodingName("utf-8");
		// Color 0 is fully transparent in ARGB, so the layout's background shows behind the page.
		this.webView.setBackgroundColor(0);
		this.webView.loadUrl(LanguageHelper.readHtmlAsset(this, "aboutus_diclaimer"));
	}

	@Override
	protected int setContentLayout() {
		// The same layout as PostActivity. It must contain the webviewContent WebView that
		// initParams looks up.
		return R.layout.webview_normal;
	}
}
