/*
 * Handles the response to a SizedPageImageLoader request. For a bitmap it stores the scaled height
 * under the page URL and saves the image to disk. Then, only while the holder still shows the same
 * page and the URL is listed, it sizes and fills the photo view, or the content web view for
 * images over 2048 pixels on a side. Unlike the other handlers, a response is processed even after
 * its URL has left the list; only the path map and the views check for that.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;

import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

final class SizedPageLoadHandler extends HttpResponseHandler {

	final SizedPageImageLoader owner;

	SizedPageLoadHandler(SizedPageImageLoader imageLoader) {
		owner = imageLoader;
	}

	@SuppressLint("NewApi")
	@Override
	protected final void a(Response response) {
		Bitmap b = response.a();
		// A null bitmap shows the failure view if the holder still shows this page; nothing is
		// saved or sized.
		if (b == null) {
			if (this.owner.pageIndex == this.owner.viewHolder.position) {
				this.owner.viewHolder.progressBar.setVisibility(View.GONE);
				this.owner.viewHolder.photoView.setVisibility(View.GONE);
				this.owner.viewHolder.failView.setVisibility(View.VISIBLE);
			}
			return;
		} else {
			int h = b.getHeight();
			int w = b.getWidth();
			// The height is recorded before the invalid-size check below, so even a rejected image
			// gets an entry in the size map.
			int height = ImageHelper.getScaledHeight(owner.context, w, h);
			SizedPageImageLoader.putSize(owner, owner.url, height);

			// The limit is absolute: 2048 x 1000 is not oversized, 2049 x 100 is.
			boolean oversized = h > 2048 || w > 2048;
			String filePath = SizedPageImageLoader.saveBitmap(b, this.owner.saveDir, SizedPageImageLoader.fileNameFor(owner));
			if (filePath != null && this.owner.urls.contains(this.owner.url) && !"".equals(filePath)) {
				this.owner.savedPaths.put(this.owner.url, filePath);
			}

			if (this.owner.pageIndex == this.owner.viewHolder.position
					&& this.owner.urls.contains(this.owner.url)) {
				if (h * w < 10) {// 图片无效，显示加载失败
					b.recycle();
					this.owner.viewHolder.photoView.setVisibility(View.GONE);
					this.owner.viewHolder.progressBar.setVisibility(View.GONE);
					this.owner.viewHolder.failView.setVisibility(View.VISIBLE);
				} else if (oversized) {
					// The web view takes the same scaled height before loading the URL, and the
					// decoded bitmap is recycled since it is not shown.
					b.recycle();
						this.owner.viewHolder.contentWebView.getLayoutParams().height = height;
						GifLoader.loadImage(this.owner.context, this.owner.viewHolder.contentWebView, this.owner.url);
						this.owner.viewHolder.contentWebView.setVisibility(View.VISIBLE);
						this.owner.viewHolder.progressBar.setVisibility(View.GONE);
						this.owner.viewHolder.failView.setVisibility(View.GONE);
						DanmuManager.getInstance().markLoaded(this.owner.url);
				} else {
					this.owner.viewHolder.photoView.getLayoutParams().height = height;
					this.owner.viewHolder.photoView.setImageBitmap(b);
					this.owner.viewHolder.photoView.setVisibility(View.VISIBLE);
					this.owner.viewHolder.progressBar.setVisibility(View.GONE);
					this.owner.viewHolder.failView.setVisibility(View.GONE);
					DanmuManager.getInstance().markLoaded(this.owner.url);
				}
			} else {
				// A holder rebound to another page never shows this bitmap, so it is recycled.
				b.recycle();
			}
		}
	}

	@Override
	protected final void a() {
		// Failure views appear only if the holder still shows this page and the URL is still
		// listed.
		if (this.owner.pageIndex == this.owner.viewHolder.position
				&& this.owner.urls.contains(this.owner.url)) {
			this.owner.viewHolder.progressBar.setVisibility(View.GONE);
			this.owner.viewHolder.photoView.setVisibility(View.GONE);
			this.owner.viewHolder.failView.setVisibility(View.VISIBLE);
		}
	}

}
