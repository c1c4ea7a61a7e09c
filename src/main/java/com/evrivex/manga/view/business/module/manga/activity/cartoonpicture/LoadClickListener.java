/*
 * Reloads one reader page when clicked. It resets the page holder to a loading state, then starts
 * a new PageImageLoader2 for the position fixed at construction, using the reader's URL list,
 * pages and extras.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.view.View;

import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.module.manga.pageimage.PageImageLoader2;

final class LoadClickListener implements View.OnClickListener {

    private final CartoonPagerAdapter.ViewHolder holder;
    private final int position;
    final CartoonPagerAdapter reader;
    private final View view;

    LoadClickListener(CartoonPagerAdapter reader, CartoonPagerAdapter.ViewHolder holder, View view, int position) {
        this.reader = reader;
        this.holder = holder;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The web view and photo view are emptied as well as hidden, so old page content does not
        // show while the new load runs.
        this.holder.pageWebView.setVisibility(View.GONE);
        GifLoader.clearWebView(this.holder.pageWebView);
        this.holder.photoView.setVisibility(View.GONE);
        this.holder.photoView.setImageBitmap(null);
        this.holder.progressBar.setVisibility(View.VISIBLE);
        this.holder.container.setVisibility(View.GONE);
        // Hiding and then showing the clicked view leaves it visible. The loader that follows is
        // keyed by comicId when that is set and by folderPath otherwise.
        this.view.setVisibility(View.GONE);
        this.view.setVisibility(View.VISIBLE);
        (this.reader.comicId != null ? new PageImageLoader2(this.reader.context, this.holder, this.position, this.reader.imageUrls, this.reader.comicId, this.reader.pages, this.reader.extras) : new PageImageLoader2(this.reader.context, this.holder, this.position, this.reader.imageUrls, this.reader.folderPath, this.reader.pages, this.reader.extras)).startLoad();
    }
}
