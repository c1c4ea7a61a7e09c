/*
 * Handles the response to a PageImageLoader2 request: it decides whether the bitmap is too long or
 * too large for the photo view, caches it to disk, and shows it in the matching view of the
 * holder, or shows the error container. All state lives on the owning loader, and views change
 * only while the holder's position still equals the loader's page index, because the holder can be
 * rebound first. The normal display path posts a RefreshRunnable to redraw the photo view.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import android.graphics.Bitmap;
import android.view.View;

import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

final class PageLoadHandler extends HttpResponseHandler {

	final PageImageLoader2 owner;

	PageLoadHandler(PageImageLoader2 imageLoader) {
		owner = imageLoader;
	}

	@Override
	protected final void a(Response response) {
		if (this.owner.urls.contains(this.owner.url)) {
			Bitmap b = response.a();
			if (b != null) {
				int h = b.getHeight();
				int w = b.getWidth();
				// Oversize compares aspect ratios: an 800 x 4000 image has ratio 5.0, and on a
				// 1080 x 1920 screen (about 1.78) the quotient is about 2.8, which reaches 2.0 and
				// routes the page to the web view.
				float imgratio = (float) h / w;
				float screenw = BaseActivity.screenWidth;
				float screenh = BaseActivity.screenHeight;
				float screenratio = screenh / screenw;
				// 长图或尺寸过大的图改由 pageWebView 显示
				boolean oversized = (imgratio / screenratio) >= 2.0f || ImageHelper.isOversized(w, h);
				// Here the bitmap is saved on every response, replacing any earlier file of the
				// same name, and the path is recorded only if the URL is still listed.
				String filePath = PageImageLoader2.saveBitmap(b, this.owner.saveDir, PageImageLoader2.fileNameFor(owner));
				if (filePath != null && this.owner.urls.contains(this.owner.url) && !"".equals(filePath)) {
					this.owner.savedPaths.put(this.owner.url, filePath);
				}
				if (this.owner.pageIndex == this.owner.viewHolder.position
						&& this.owner.urls.contains(this.owner.url)) {
					if (h * w < 10) {// 图片无效，显示加载失败
						b.recycle();
						this.owner.viewHolder.photoView.setVisibility(View.GONE);
						this.owner.viewHolder.progressBar.setVisibility(View.GONE);
						this.owner.viewHolder.container.setVisibility(View.VISIBLE);
					} else if (oversized) {
						// The bitmap is recycled since the web view loads the page from its URL
						// instead.
						b.recycle();
						GifLoader.loadImage(this.owner.context, this.owner.viewHolder.pageWebView, this.owner.url);
						this.owner.viewHolder.pageWebView.setVisibility(View.VISIBLE);
						this.owner.viewHolder.progressBar.setVisibility(View.GONE);
						this.owner.viewHolder.container.setVisibility(View.GONE);
						DanmuManager.getInstance().markLoaded(this.owner.url);
					} else {
						this.owner.viewHolder.photoView.setImageBitmap(b);
						this.owner.viewHolder.photoView.setVisibility(View.VISIBLE);
						// The refresh is posted to the view's queue, so it runs after the new
						// bitmap and visibility are set.
						this.owner.viewHolder.photoView.post(new RefreshRunnable(this));
						this.owner.viewHolder.progressBar.setVisibility(View.GONE);
						this.owner.viewHolder.container.setVisibility(View.GONE);
						DanmuManager.getInstance().markLoaded(this.owner.url);
					}
				} else {
					// A holder now bound to another page never receives the bitmap, so it is
					// recycled here.
					b.recycle();
				}
			} else {
				// A null bitmap shows the error container without the URL check used on the other
				// paths.
				if (this.owner.pageIndex == this.owner.viewHolder.position) {
					this.owner.viewHolder.photoView.setVisibility(View.GONE);
					this.owner.viewHolder.progressBar.setVisibility(View.GONE);
					this.owner.viewHolder.container.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected final void a() {
		if (this.owner.pageIndex == this.owner.viewHolder.position
				&& this.owner.urls.contains(this.owner.url)) {
			this.owner.viewHolder.progressBar.setVisibility(View.GONE);
			this.owner.viewHolder.photoView.setVisibility(View.GONE);
			this.owner.viewHolder.container.setVisibility(View.VISIBLE);
		}
	}
}
