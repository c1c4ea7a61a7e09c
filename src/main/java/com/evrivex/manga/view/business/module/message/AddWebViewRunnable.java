/*
 * Builds a full-width, wrap-content WebView for one comment image, adds it to the activity's image
 * list and loads the image into it through GifLoader. The view id passed in becomes both the
 * WebView id and the value WebViewTouchListener sends as the "ID" extra when the view is tapped.
 */
package com.evrivex.manga.view.business.module.message;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class AddWebViewRunnable implements Runnable {
	final NewReplyActivity activity;
	private final CommunityJsonTO commentTO;
	private final int viewId;
	
	AddWebViewRunnable(final NewReplyActivity activity, final int viewId, final CommunityJsonTO commentTO) {
		this.activity = activity;
		this.viewId = viewId;
		this.commentTO = commentTO;
	}
	
	@Override
	public void run() {
		WebView webview = new WebView(activity.getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.display_image_item_marginLeft);
		webview.setLayoutParams(layoutParams);
		webview.setId(this.viewId);
		webview.setOnTouchListener(new WebViewTouchListener(this, commentTO, webview));
		activity.mainImageList.addView(webview);
		
		// currentImageUrl is read when run executes, not when the runnable is built, so the
		// activity field must already hold this image's URL at that moment.
		GifLoader.loadImage(activity.getActivity(), webview, activity.currentImageUrl);
	}
}
