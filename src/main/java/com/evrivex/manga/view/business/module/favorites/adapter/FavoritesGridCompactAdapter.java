/*
 * Grid adapter that fills the same favorites_manga_gv_item tile as the standard grid: cover,
 * title, "CH" chapter line and update badge. setBooks swaps the list and notifies the view. A null
 * list, given either there or to the constructor, becomes empty, so getCount returns 0. Recycled
 * tiles keep their child views in a CompactGridViewHolder stored in the view's tag, so getView
 * only looks them up once per tile.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.BadgeUtil;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.ImageRoundingHelper;

import java.util.ArrayList;
import java.util.List;

// Referenced classes of package com.evrivex.manga.view.business.module.favorites.adapter:
//            BookAdapterBase

public final class FavoritesGridCompactAdapter extends BookAdapterBase
{
    /**
     * Caches a tile's child views so that recycled tiles skip the findViewById lookups.
     */
    final class CompactGridViewHolder
    {

        TextView titleView;
        TextView chapterView;
        ImageView cover;
        TextView updatesBadge;
        LinearLayout layout;

        CompactGridViewHolder() {
            cover = null;
            titleView = null;
            chapterView = null;
            updatesBadge = null;
        }
    }


    private List<BookTO> books;
    private Context context;
    private LayoutInflater inflater;

    public FavoritesGridCompactAdapter(List<BookTO> list, Activity activity)
    {
        books = list;
        if(books == null)
            books = new ArrayList<BookTO>();
        // Only the application context is kept, for inflating and badge lookups; the activity is
        // not stored.
        context = activity.getApplicationContext();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final void setBooks(List<BookTO> list)
    {
        books = list;
        if(books == null)
            books = new ArrayList<BookTO>();
        notifyDataSetChanged();
    }

    public final int getCount()
    {
        return books.size();
    }

    public final Object getItem(int i)
    {
        return books.get(i);
    }

    public final long getItemId(int i)
    {
        // Position doubles as the id, so it shifts whenever the list changes.
        return (long)i;
    }

    @SuppressLint("InflateParams")
	public final View getView(int i, View v, ViewGroup viewgroup)
    {
        CompactGridViewHolder viewHolder;
        // With no view to recycle, a tile is inflated and a new holder is attached; otherwise the
        // holder comes back from the tag.
        if(v == null)
        {
            v = inflater.inflate(R.layout.favorites_manga_gv_item, null);
            viewHolder = new CompactGridViewHolder();
            viewHolder.layout = (LinearLayout)v.findViewById(R.id.favorites_manga_layout);
            viewHolder.cover = (ImageView)v.findViewById(R.id.favoritesMangaListItemIV);
            viewHolder.titleView = (TextView)v.findViewById(R.id.favoritesMangaItemTop);
            viewHolder.chapterView = (TextView)v.findViewById(R.id.favoritesMangaItemMiddle);
            viewHolder.updatesBadge = (TextView)v.findViewById(R.id.favorites_manga_list_item_updates_notice);
            v.setTag(viewHolder);
        } else
        {
            viewHolder = (CompactGridViewHolder)v.getTag();
        }
        // Binds only when the list has items; i must then be between 0 and size - 1.
        if(books.size() > 0)
        {
            BookTO book = books.get(i);
            ImageHelper.getInstance().displayImageWithLoading(book.getImageUrl(), viewHolder.cover, R.drawable.ic_img_loading_book);
            // Cover and tile sizes are re-applied through ImageRoundingHelper on every bind, not
            // only at inflation.
            ImageRoundingHelper.applyAspectRatio(viewHolder.cover, 3.5F, 142);
            ImageRoundingHelper.applyAspectRatio(viewHolder.layout, 3.3F, 0);
            viewHolder.titleView.setText(book.getTitle());
            // Chapter line is "CH " plus the latest chapter, e.g. "CH 7" for chapter 7.
            viewHolder.chapterView.setText((new StringBuilder("CH ")).append(book.getLatestUpdatedChapter()).toString());
            // Count keyed by the book's type and id. A positive value is shown as text; zero or
            // less hides the badge with INVISIBLE (4), keeping its space. Visibility is set in
            // both branches because a recycled tile may carry another book's badge.
            Integer count = BadgeUtil.getBadgeCount(context, book.getType(), book.getId());
            if(count > 0)
            {
                viewHolder.updatesBadge.setVisibility(0);
                viewHolder.updatesBadge.setText((new StringBuilder()).append(count).toString());
            } else
            {
                viewHolder.updatesBadge.setVisibility(4);
            }
        }
        return v;
    }
    public static void placeholder(){

    }
}
