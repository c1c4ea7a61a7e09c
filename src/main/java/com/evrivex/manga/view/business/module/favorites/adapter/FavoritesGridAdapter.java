/*
 * Grid adapter that turns a list of BookTO into cover tiles with a title, a latest-chapter line
 * and an update badge. setBooks replaces the list and notifies the view. A null list, given either
 * there or to the constructor, becomes empty, so getCount returns 0 instead of failing. getView
 * reuses recycled tiles through a GridViewHolder stored in the view's tag.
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

public final class FavoritesGridAdapter extends BookAdapterBase
{
    /**
     * Caches a tile's child views so that binding a recycled tile skips the findViewById lookups.
     */
    final class GridViewHolder
    {

        TextView titleView;
        TextView chapterView;
        ImageView cover;
        TextView updatesBadge;
        LinearLayout layout;

        GridViewHolder() {
            cover = null;
            titleView = null;
            chapterView = null;
            updatesBadge = null;
        }
    }


    private List<BookTO> books;
    private LayoutInflater inflater;
    private Context context;

    public FavoritesGridAdapter(List<BookTO> list, Activity activity)
    {
        books = list;
        if(books == null)
            books = new ArrayList<BookTO>();
        // Only the application context is kept, for inflating and badge lookups; the activity
        // itself is not stored.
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
        // The id is just the position, so it changes when the list is replaced or reordered.
        return (long)i;
    }

    @SuppressLint("InflateParams")
	public final View getView(int i, View v, ViewGroup viewgroup)
    {
        GridViewHolder viewHolder;
        // No view to recycle, so one is inflated and a fresh holder is attached to its tag;
        // otherwise the holder is read back from the tag.
        if(v == null)
        {
            v = inflater.inflate(R.layout.favorites_manga_gv_item, null);
            viewHolder = new GridViewHolder();
            viewHolder.layout = (LinearLayout)v.findViewById(R.id.favorites_manga_layout);
            viewHolder.cover = (ImageView)v.findViewById(R.id.favoritesMangaListItemIV);
            viewHolder.titleView = (TextView)v.findViewById(R.id.favoritesMangaItemTop);
            viewHolder.chapterView = (TextView)v.findViewById(R.id.favoritesMangaItemMiddle);
            viewHolder.updatesBadge = (TextView)v.findViewById(R.id.favorites_manga_list_item_updates_notice);
            v.setTag(viewHolder);
        } else
        {
            viewHolder = (GridViewHolder)v.getTag();
        }
        // Binds only when the list has items; i is then expected to lie between 0 and size - 1.
        if(books.size() > 0)
        {
            BookTO book = books.get(i);
            ImageHelper.getInstance().displayImageWithLoading(book.getImageUrl(), viewHolder.cover, R.drawable.ic_img_loading_book);
            // Both the cover and the whole tile are resized through ImageRoundingHelper on every
            // bind, so recycled tiles get them too.
            ImageRoundingHelper.applyAspectRatio(viewHolder.cover, 3.5F, 142);
            ImageRoundingHelper.applyAspectRatio(viewHolder.layout, 3.3F, 0);
            viewHolder.titleView.setText(book.getTitle());
            // Chapter line is "CH " followed by the latest chapter, e.g. "CH 12" for chapter 12.
            viewHolder.chapterView.setText((new StringBuilder("CH ")).append(book.getLatestUpdatedChapter()).toString());
            // Update count per book, keyed by type and id. Above zero it is shown as text;
            // otherwise the badge is INVISIBLE (4), so the tile keeps its layout. Both branches
            // set visibility because a recycled tile may still show the previous book's badge.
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
    public static void placeholder() {

    }
}
