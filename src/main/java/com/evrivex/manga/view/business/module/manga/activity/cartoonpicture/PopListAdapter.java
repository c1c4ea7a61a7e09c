/*
 * Shows manga entries as rows with a cover, title, author and a right-hand label, and turns a null
 * entry into a web-view advert row. setItems raises advertPending and may append that null slot
 * before passing the list to the base adapter's addItems. createItemView binds each row and resets
 * child visibility, because rows are recycled between both kinds. The advertInfo, imageInfo and
 * advertPending fields let the first advert bind after setItems reuse the advert and image it had
 * cached, while later binds fetch and pick again.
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

public final class PopListAdapter extends ItemListAdapter<JsonTO> {

    /**
     * Advert cached from the last AdManager.getListAdvert call.
     */
    private AdvertInfo advertInfo;
    /**
     * True from setItems until an advert row of type list is bound; while it is true, the cached
     * advert and image are reused.
     */
    private boolean advertPending = false;
    private Context context3;
    /**
     * Image picked for the advert; it is kept after a fresh pick and cleared after its one reuse.
     */
    private ImageInfo imageInfo;


    /**
     * Child views of one row, kept on the row's tag.
     */
    static final class ViewHolder {
        ImageView image;
        TextView middleText;
        TextView rightText;
        WebView advertWebView;
        TextView topText;
    }

    public PopListAdapter(Context context) {
        super(context);
        this.context3 = context;
    }

    public static void reset() {
    }

    /**
     * The caller's list is modified when the slot is added. The slot needs a non-empty list, an
     * even resultCount and an available advert: with 10 items and resultCount 10 the list becomes
     * 11 entries ending in null, and with resultCount 9 it stays at 10.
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
        ViewHolder holder;
        // A new row looks up its children once; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            view = getInflater().inflate(R.layout.manga_pop_lv_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.mangaPopListItemIV);
            holder.topText = (TextView) view.findViewById(R.id.mangaPopItemTop);
            holder.middleText = (TextView) view.findViewById(R.id.mangaPopItemMiddle);
            holder.rightText = (TextView) view.findViewById(R.id.mangaPopItemRight);
            holder.advertWebView = (WebView) view.findViewById(R.id.cartoonAdvertWebView);
            holder.advertWebView.setVerticalScrollBarEnabled(false);
            holder.advertWebView.setHorizontalScrollBarEnabled(false);
            // Transparent background and no scroll bars for the advert view.
            holder.advertWebView.setBackgroundColor(0);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        JsonTO dataTO = (JsonTO) getItem(position);
        if (dataTO != null) {
            ImageHelper.getInstance().displayImageWithPlaceholders(dataTO.getImageUrl(), holder.image, R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
            holder.topText.setText(dataTO.getTitle());
            holder.middleText.setText(dataTO.getAuthor());
            // Only the first child is read; an empty list shows "0".
            if (dataTO.getChild() == null || dataTO.getChild().isEmpty() || dataTO.getChild().get(0) == null) {
                holder.rightText.setText("0");
            } else if (((JsonTO) dataTO.getChild().get(0)).getPosition().isEmpty()) {
                holder.rightText.setText("...");
            } else {
                holder.rightText.setText(((JsonTO) dataTO.getChild().get(0)).getPosition());
            }
            // For sponsor items, the label text, background and 12 size replace the child-based
            // text. Other items get the default background and 16 size, which also undoes sponsor
            // styling left on a recycled row. Unit 0 in setTextSize means pixels.
            if ("applovin".equals(dataTO.getType())) {
                holder.rightText.setText("Sponsor");
                holder.rightText.setBackgroundColor(this.context3.getResources().getColor(R.color.applovin_sponsor_bg));
                holder.rightText.setTextSize(0, (float) this.context3.getResources().getDimensionPixelSize(R.dimen.font_12));
            } else {
                holder.rightText.setBackgroundColor(this.context3.getResources().getColor(R.color.manga_top_text_selected));
                holder.rightText.setTextSize(0, (float) this.context3.getResources().getDimensionPixelSize(R.dimen.font_16));
            }
            // Visibility is reset after binding, because the recycled row may have been an advert
            // row.
            holder.advertWebView.setVisibility(View.GONE);
            holder.topText.setVisibility(View.VISIBLE);
            holder.middleText.setVisibility(View.VISIBLE);
            holder.rightText.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            try {
                // Every child is hidden first, so with no advert, or one whose type is not list,
                // the row stays empty.
                holder.topText.setVisibility(View.GONE);
                holder.middleText.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                holder.advertWebView.setVisibility(View.GONE);
                AdvertInfo advertInfo;
                // While advertPending is set and an advert is cached, the cached one is reused;
                // otherwise a new one is fetched and cached.
                if (!this.advertPending || this.advertInfo == null) {
                    advertInfo = this.advertInfo = AdManager.getListAdvert(getContext());
                } else {
                    advertInfo = this.advertInfo;
                }
                if (advertInfo != null) {
                	String type = "advertInfo.getType()==>" + advertInfo.getType();
                	DebugLog.logTrace();
                	String title = "advertInfo.getTitle()==>" + advertInfo.getTitle();
                	DebugLog.logTrace();
                    // The type match ignores case, so LIST also qualifies.
                    if (advertInfo.getType().equalsIgnoreCase("list")) {
                        ImageInfo imageInfo;
                        // Example: setItems sets advertPending. The first advert bind with a
                        // cached image shows it, then clears advertPending and imageInfo. The next
                        // bind picks a random image from getAdvertImageUrlList and caches it for
                        // the following setItems.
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
                            // The height comes from getScaledHeight, given the image width minus
                            // 30 and the image height, and is applied to the web view's existing
                            // layout params.
                            int imageHeight = ImageHelper.getScaledHeight(getContext(), imageInfo.getWidth() - 30, imageInfo.getHeigth());
                            ViewGroup.LayoutParams layoutParams = holder.advertWebView.getLayoutParams();
                            layoutParams.height = imageHeight;
                            holder.advertWebView.setLayoutParams(layoutParams);
                            // Each bind installs a new client tied to this holder, so clicks and
                            // the loading background act on this row.
                            holder.advertWebView.setWebViewClient(new PopAdvertWebViewClient(this, holder));
                            GifLoader.loadAdvert(getContext(), holder.advertWebView, imageInfo.getImageUrl(), advertInfo.getAdvertUrl());
                            holder.advertWebView.setTag(imageInfo);
                        }
                        // The web view becomes visible for a list advert even if pickRandomImage
                        // returned null.
                        holder.advertWebView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Throwable t) {
            	t.getMessage();
            	DebugLog.logDebug();
            }
        }
        return view;
    }
}
