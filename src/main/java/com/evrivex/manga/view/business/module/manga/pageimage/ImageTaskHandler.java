/*
 * Handles the result of a page image request made for a CallbackPageDownloader, reading and
 * writing that owner's fields rather than keeping state of its own. When a bitmap arrives for a
 * URL still in the owner's list, it records a scaled display height and reports through the
 * owner's callback whether either side exceeds 2048 pixels. It saves the bitmap to the cache
 * directory once per URL, then shows it in the photo view, hands the URL to the web view, or shows
 * the failure view. Every view change waits on the holder still being bound to the owner's
 * position, since the holder can be rebound to another page meanwhile.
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

final class ImageTaskHandler extends HttpResponseHandler {

	final CallbackPageDownloader owner;

	ImageTaskHandler(CallbackPageDownloader base) {
		owner = base;
	}

	@SuppressLint("NewApi")
	@Override
	protected final void a(Response response) {
		// Responses for URLs no longer in the list are dropped without touching the views or the
		// pending set.
		if (this.owner.urls.contains(this.owner.currentUrl)) {
			Bitmap b = response.a();
			if (b == null) {
				// Removing the URL from pending on a null bitmap lets it be requested again; the
				// views change only if the holder still shows this page.
				this.owner.pending.remove(this.owner.currentUrl);
				if (this.owner.position == this.owner.holder.position) {
					this.owner.holder.progressBar.setVisibility(View.GONE);
					this.owner.holder.photoView.setVisibility(View.GONE);
					this.owner.holder.failView.setVisibility(View.VISIBLE);
				}
				return;
			} else {
				int h = b.getHeight();
				int w = b.getWidth();
				int height = ImageHelper.getScaledHeight(owner.context, w, h);
				owner.putHeight(owner.currentUrl, height);

				// Either side over 2048 counts, so 1080 x 4000 is oversized; the same flag goes to
				// the callback and picks the web view branch below.
				boolean oversized = h > 2048 || w > 2048;
				this.owner.callback.onStateChanged(oversized);
				// A path is written only when none is stored yet, so an earlier cached file for
				// this URL is kept; the list is checked again in case the URL was removed
				// meanwhile.
				if (this.owner.savedPaths.get(this.owner.currentUrl) == null
						|| "".equals(this.owner.savedPaths.get(this.owner.currentUrl))) {
					if (this.owner.urls.contains(this.owner.currentUrl)) {
						String filePath = CallbackPageDownloader.saveBitmap(b, this.owner.cacheDir,
								owner.getFileName());
						if (filePath != null && this.owner.urls.contains(this.owner.currentUrl)
								&& !"".equals(filePath)) {
							this.owner.savedPaths.put(this.owner.currentUrl, filePath);
						}
					}
				}
				if (this.owner.position == this.owner.holder.position
						&& this.owner.urls.contains(this.owner.currentUrl)) {
					if (h * w < 10) {// 图片无效，显示加载失败
						b.recycle();
						this.owner.holder.photoView.setVisibility(View.GONE);
						this.owner.holder.progressBar.setVisibility(View.GONE);
						this.owner.holder.failView.setVisibility(View.VISIBLE);
					} else if (oversized) {
						// The bitmap is recycled because the web view loads the image again from
						// the URL, sized first to the scaled height.
						b.recycle();
						this.owner.holder.contentWebView.getLayoutParams().height = height;
						GifLoader.loadImage(this.owner.context, this.owner.holder.contentWebView, this.owner.currentUrl);
						this.owner.holder.contentWebView.setVisibility(View.VISIBLE);
						this.owner.holder.progressBar.setVisibility(View.GONE);
						this.owner.holder.failView.setVisibility(View.GONE);
						DanmuManager.getInstance().markLoaded(this.owner.currentUrl);
					} else {
						this.owner.holder.photoView.getLayoutParams().height = height;
						this.owner.holder.photoView.setImageBitmap(b);
						this.owner.holder.photoView.setVisibility(View.VISIBLE);
						this.owner.holder.progressBar.setVisibility(View.GONE);
						this.owner.holder.failView.setVisibility(View.GONE);
						DanmuManager.getInstance().markLoaded(this.owner.currentUrl);
					}
				} else {
					// When the holder now shows another page, the URL leaves pending and the
					// bitmap is recycled since no view will hold it.
					this.owner.pending.remove(this.owner.currentUrl);
					b.recycle();
				}
			}
		}
	}

	@Override
	protected final void a() {
		// Pending is cleared in every case here, while the failure views change only if the page
		// is still bound and listed.
		this.owner.pending.remove(this.owner.currentUrl);
		if (this.owner.position == this.owner.holder.position && this.owner.urls.contains(this.owner.currentUrl)) {
			this.owner.holder.progressBar.setVisibility(View.GONE);
			this.owner.holder.photoView.setVisibility(View.GONE);
			this.owner.holder.failView.setVisibility(View.VISIBLE);
		}
	}

}
