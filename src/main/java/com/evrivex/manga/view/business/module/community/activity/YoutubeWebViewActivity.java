/*
 * Plays a video page in a WebView with support for HTML5 full screen. FullscreenChromeClient moves
 * the page's custom view into videoContainer, hides the WebView and forces landscape, and reverses
 * all of this on hide. customView is the shared state: it is non-null while full screen is
 * showing. Back first leaves full screen; otherwise it returns result code 1002 and finishes,
 * which makes YoutubeVideoActivity finish too.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrivex.manga.usedtion.R;

public class YoutubeWebViewActivity extends Activity {

	private FrameLayout videoContainer;
	private WebView webView;
	/**
	 * Non-null exactly while a full-screen view is attached; inCustomView and both chrome
	 * callbacks test it.
	 */
	private View customView;
	private FullscreenChromeClient chromeClient;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private ImageView backButton;
	private String url;
	/**
	 * Updated by onConfigurationChanged only for landscape or portrait; other orientations leave
	 * it unchanged.
	 */
	private Boolean portrait = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube_webview);

		initwidget();
		url = getIntent().getStringExtra("url");
		// initwidget runs first, so both clients are installed before the first load.
		webView.loadUrl(url);
	}

	private void initwidget() {
		videoContainer = (FrameLayout) findViewById(R.id.video_view);
		webView = (WebView) findViewById(R.id.video_webview);
		backButton = (ImageView) findViewById(R.id.showBack);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings
				.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		webSettings.setDomStorageEnabled(true);
		chromeClient = new FullscreenChromeClient();
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new VideoWebViewClient());
		backButton.setOnClickListener(new YoutubeBackClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
			} else {
					// The intent only carries the result; code 1002 makes the caller finish as
					// well.
					setResult(1002, new Intent(this,
							YoutubeVideoActivity.class));
					finish();
			}
			return true;
		}
		// Only Back is consumed here; other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	public boolean inCustomView() {
		return (customView != null);
	}

	public void hideCustomView() {
		// Goes through the chrome client, so orientation, container and callback are restored the
		// same way as when the page leaves full screen itself.
		chromeClient.onHideCustomView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			portrait = false;

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
		}
	}
	public final class FullscreenChromeClient extends WebChromeClient {

		private Bitmap defaultPoster;
		private View loadingView;

		@Override
		public final void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// landscape is forced whatever the current orientation is
			portrait.booleanValue();
			YoutubeWebViewActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.GONE);
			// A second custom view is refused at once through its callback. By then the WebView is
			// already hidden and landscape already requested.
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			} else {
				videoContainer.addView(view);
				customView = view;
				// Kept so that onHideCustomView can tell the WebView the full-screen view is gone.
				customViewCallback = callback;
				videoContainer.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public final void onHideCustomView() {
			// Does nothing when no view is showing, so a Back press or a repeated hide has no
			// effect.
			if (customView == null) {
				return;
			} else {
				YoutubeWebViewActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				customView.setVisibility(View.GONE);
				videoContainer.removeView(customView);
				customView = null;
				videoContainer.setVisibility(View.GONE);
				// The callback is told only after the view is removed and the container hidden,
				// and then the WebView is shown again.
				customViewCallback.onCustomViewHidden();
				webView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public final Bitmap getDefaultVideoPoster() {
			// Decoded on the first request and reused for every video after that.
			if (defaultPoster == null) {
				defaultPoster = BitmapFactory.decodeResource(
						getResources(), R.drawable.video);
			}
			return defaultPoster;
		}

		@Override
		public final View getVideoLoadingProgressView() {
			// Inflated once with no parent and then reused for every later request.
			if (loadingView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(YoutubeWebViewActivity.this);
				loadingView = inflater.inflate(R.layout.video_loading_progress,
						null);
			}

			return loadingView;
		}

		@Override
		public final void onReceivedTitle(WebView view, String title) {
			((Activity) YoutubeWebViewActivity.this).setTitle(title);
		}
	}

	public final class VideoWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets this WebView load every link itself instead of handing it to
			// another app.
			return false;
		}
	}
}
