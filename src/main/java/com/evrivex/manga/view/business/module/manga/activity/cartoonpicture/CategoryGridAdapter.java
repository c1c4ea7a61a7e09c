/*
 * Supplies grid cells, each showing a category image and its title from a list of JsonTO entries.
 * getView sizes the image to a square derived from the screen width. It then loads the image with
 * placeholders and sets the title with its first letter uppercased. The list is held by reference,
 * so getCount reads its current size, and it must not be null.
 */
package com.evrivex.manga.view.business.module.manga.activity.cartoonpicture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.DensityUtil;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.common.to.JsonTO;

import java.util.List;

public final class CategoryGridAdapter extends BaseAdapter {

    private Context context;
    private List<JsonTO> items;
    private LayoutInflater inflater;

	public CategoryGridAdapter(Context context, List<JsonTO> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list changes.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A given row is reused, but its child views are looked up on every call.
            convertView = this.inflater.inflate(R.layout.manga_categories_gv_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.mangaCategoriesItemIV);
        TextView titleView = (TextView) convertView.findViewById(R.id.mangaCategoriesItemTile);
        Context context = this.context;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // three square cells per row
        int width = (BaseActivity.screenWidth - DensityUtil.dpToPx(context, 72.0f)) / 3;
        layoutParams.width = width;
        layoutParams.height = width;
        imageView.setLayoutParams(layoutParams);
        if (this.items.size() > 0) {
            JsonTO item = (JsonTO) this.items.get(position);
            ImageHelper.getInstance().displayImageWithPlaceholders(item.getImageUrl(), imageView, R.drawable.ic_img_loading_categories, R.drawable.ic_img_loading_categories_failed);
            String title = item.getTitle();
            // Uppercases only the first character; an empty title is shown as is.
            titleView.setText(title.isEmpty() ? title : new StringBuilder(String.valueOf(title.substring(0, 1).toUpperCase())).append(title.substring(1, title.length())).toString());
        }
        return convertView;
    }
}
