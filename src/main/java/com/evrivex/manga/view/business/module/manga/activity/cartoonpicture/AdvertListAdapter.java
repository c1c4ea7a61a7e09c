/*
 * Binds manga entries to list rows that show a cover, title, author and a right-hand label, and
 * turns a null entry into a web-view advert row. setItems raises advertPending and may append that
 * null slot, then hands the list to the base adapter's addItems. createItemView binds each row and
 * resets every child's visibility, because a recycled row may have held either kind. The fields
 * advertInfo, imageInfo and advertPending carry the advert choice between calls: the first advert
 * bind after setItems reuses any cached advert and image once, and later binds fetch and pick
 * again.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.adapter.ItemListAdapter;
import com.evrivex.manga.view.business.base.to.AdvertInfo;
import com.evrivex.manga.view.business.base.to.ImageInfo;
import com.evrivex.manga.view.business.util.AdManager;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.util.GifLoader;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.common.to.JsonTO;

import java.util.List;

public final class AdvertListAdapter extends ItemListAdapter<JsonTO> {

    /**
     * Advert last returned by AdManager.getListAdvert, reused by the first advert bind after
     * setItems.
     */
    private AdvertInfo advertInfo;
    /**
     * Set by every setItems call and cleared by the next advert row of type list; while set, the
     * cached advertInfo and imageInfo are reused instead of fetched again.
     */
    private boolean advertPending = false;

    private Context context2;
    /**
     * Image picked for the advert; it is cached after a fresh pick and cleared after its one
     * reuse, so it holds at most one pending image.
     */
    private ImageInfo imageInfo;


    /**
     * Holds the row's child views on the row's tag, so recycled rows skip findViewById.
     */
    static final class ViewHolder {
        ImageView image;
        TextView middleText;
        TextView rightText;
        WebView advertWebView;
        TextView topText;
    }


    public AdvertListAdapter(Context context) {
        super(context);
        this.context2 = context;
    }

    public static void reset() {
    }

    /**
     * The caller's list is changed in place when the slot is added. A slot is appended only when
     * the list has items, resultCount is even and an advert is available: resultCount 20 gets a
     * trailing null, 21 does not. advertPending is raised even when no slot is added.
     */
    public final void setItems(List<JsonTO> items, int resultCount) {
        advertPending = true;
        // a null item marks the slot for a list advert
        if (!(items == null || items.isEmpty() || resultCount % 2 != 0 || AdManager.getListAdvert(getContext()) == null)) {
            items.add(null);
        }
        super.addItems(items);
    }

    @Override
    protected final View createItemView(int position, View convertView, ViewGroup parent) {
        View view;
        AdvertListAdapter.ViewHolder holder;
        // A new row finds its child views once and stores them in a ViewHolder; a recycled row
        // reads the holder back from its tag.
        if (convertView == null) {
            view = getInflater().inflate(R.layout.manga_pop_lv_item, parent, false);
            holder = new AdvertListAdapter.ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.mangaPopListItemIV);
            holder.topText = (TextView) view.findViewById(R.id.mangaPopItemTop);
            holder.middleText = (TextView) view.findViewById(R.id.mangaPopItemMiddle);
            holder.rightText = (TextView) view.findViewById(R.id.mangaPopItemRight);
            holder.advertWebView = (WebView) view.findViewById(R.id.cartoonAdvertWebView);
            // Scroll bars are turned off and the background is set to transparent (color 0).
            holder.advertWebView.setVerticalScrollBarEnabled(false);
            holder.advertWebView.setHorizontalScrollBarEnabled(false);
            holder.advertWebView.setBackgroundColor(0);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AdvertListAdapter.ViewHolder) convertView.getTag();
        }
        JsonTO dataTO = (JsonTO) getItem(position);
        if (dataTO != null) {
            // A recycled row may last have shown an advert, so the web view is hidden and every
            // content view is shown again.
            holder.advertWebView.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.topText.setVisibility(View.VISIBLE);
            holder.middleText.setVisibility(View.VISIBLE);
            holder.rightText.setVisibility(View.VISIBLE);
            ImageHelper.getInstance().displayImageWithPlaceholders(dataTO.getImageUrl(), holder.image, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
            holder.topText.setText(dataTO.getTitle());
            holder.middleText.setText(dataTO.getAuthor());
            // Only the first child is read; a missing or empty child list shows 0.
            if (dataTO.getChild() == null || dataTO.getChild().isEmpty() || dataTO.getChild().get(0) == null) {
                holder.rightText.setText("0");
            } else if (((JsonTO) dataTO.getChild().get(0)).getPosition().isEmpty()) {
                holder.rightText.setText("...");
            } else {
                holder.rightText.setText(((JsonTO) dataTO.getChild().get(0)).getPosition());
            }
            // Sponsor items replace the label text and use their own background with a 12 size.
            // The else branch restores the normal background and 16 size, so a recycled row does
            // not keep the sponsor style. Unit 0 in setTextSize means pixels, which matches
            // getDimensionPixelSize.
            if ("applovin".equals(dataTO.getType())) {
                holder.rightText.setText("Sponsor");
                holder.rightText.setBackgroundColor(this.context2.getResources().getColor(R.color.applovin_sponsor_bg));
                holder.rightText.setTextSize(0, (float) this.context2.getResources().getDimensionPixelSize(R.dimen.font_12));
            } else {
                holder.rightText.setBackgroundColor(this.context2.getResources().getColor(R.color.manga_top_text_selected));
                holder.rightText.setTextSize(0, (float) this.context2.getResources().getDimensionPixelSize(R.dimen.font_16));
            }
        } else {
            try {
                // Every child is hidden first, so a row whose advert is missing, or whose type is
                // not list (case ignored), stays blank.
                holder.image.setVisibility(View.GONE);
                holder.topText.setVisibility(View.GONE);
                holder.middleText.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.GONE);
                holder.advertWebView.setVisibility(View.GONE);
                AdvertInfo advertInfo;
                // Trace: after setItems with a cached advert A, the first advert bind reuses A;
                // once advertPending is cleared, every later bind calls getListAdvert again.
                if (!this.advertPending || this.advertInfo == null) {
                    advertInfo = this.advertInfo = AdManager.getListAdvert(getContext());
                } else {
                    advertInfo = this.advertInfo;
                }
                if (advertInfo != null && advertInfo.getType().equalsIgnoreCase("list")) {
                    ImageInfo imageInfo;
                    // The cached image is used once and then cleared, so the next bind picks a new
                    // random image; that fresh pick is cached for reuse after the following
                    // setItems.
                    if (!this.advertPending || this.imageInfo == null) {
                        imageInfo = AdManager.pickRandomImage(advertInfo.getAdvertImageUrlList());
                        this.imageInfo = imageInfo;
                        this.advertPending = false;
                    } else {
                        imageInfo = this.imageInfo;
                        this.advertPending = false;
                        this.imageInfo = null;
                    }
                    if (imageInfo != null) {
                        // The height comes from getScaledHeight, given the image width less 30 and
                        // the image height, and is written into the web view's existing layout
                        // params.
                        int imageHeight = ImageHelper.getScaledHeight(getContext(), imageInfo.getWidth() - 30, imageInfo.getHeigth());
                        ViewGroup.LayoutParams layoutParams = holder.advertWebView.getLayoutParams();
                        layoutParams.height = imageHeight;
                        holder.advertWebView.setLayoutParams(layoutParams);
                        // A new client is attached on each bind, so link taps and the loading
                        // background act on this row's holder.
                        holder.advertWebView.setWebViewClient(new AdvertListWebViewClient(this, holder));
                        GifLoader.loadAdvert(getContext(), holder.advertWebView, imageInfo.getImageUrl(), advertInfo.getAdvertUrl());
                        // The chosen image info is kept on the web view's tag.
                        holder.advertWebView.setTag(imageInfo);
                    }
                    // The web view is shown for any list advert, even when pickRandomImage
                    // returned null.
                    holder.advertWebView.setVisibility(View.VISIBLE);
                }
            } catch (Throwable t) {
            	t.getMessage();
            	DebugLog.logDebug();
            }
        }
        return view;
    }
}
