/*
 * List adapter that shows each BookTO as a row with cover, title, author, latest chapter, update
 * badge and a delete button. Tapping the delete button opens a DownloadAlertDialog through
 * FavoritesListDeleteClickListener. When that dialog's action fires, deleteListener (set through
 * setDeleteListener) is asked to refresh. A null book list becomes an empty one, and recycled rows
 * reuse a ListViewHolder kept in the view's tag.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.BadgeUtil;
import com.evrivex.manga.view.business.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

// Referenced classes of package com.evrivex.manga.view.business.module.favorites.adapter:
//            BookAdapterBase

public final class FavoritesListAdapter extends BookAdapterBase
{
    /**
     * Caches a row's child views, including the delete button, so a recycled row needs no new
     * lookups.
     */
    final class ListViewHolder
    {

        ImageView deleteButton;
        TextView authorView;
        TextView titleView;
        ImageView cover;
        TextView updatesBadge;
        TextView latestChapterView;

        ListViewHolder()
        {
            cover = null;
            titleView = null;
            authorView = null;
            latestChapterView = null;
            deleteButton = null;
            updatesBadge = null;
        }
    }


    /**
     * Optional; if it stays null, the dialog's action triggers no refresh.
     */
    ActionCallback deleteListener;
    private List<BookTO> books;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept because the delete dialog is built on the activity; inflating and badge lookups use the
     * application context instead.
     */
    Activity activity;

    public FavoritesListAdapter(List<BookTO> list, Activity activity)
    {
        books = list;
        if(books == null)
            books = new ArrayList<BookTO>();
        context = activity.getApplicationContext();
        inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public final void setBooks(List<BookTO> list)
    {
        books = list;
        if(books == null)
            books = new ArrayList<BookTO>();
        notifyDataSetChanged();
    }

    public final void setDeleteListener(ActionCallback actioncallback)
    {
        deleteListener = actioncallback;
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
        // Position used as id, so ids shift when the list changes.
        return (long)i;
    }

    @SuppressLint("InflateParams")
	public final View getView(int i, View v, ViewGroup viewgroup)
    {
        ListViewHolder viewHolder;
        // Inflates a row and attaches a new holder only when there is nothing to recycle.
        if(v == null)
        {
            v = inflater.inflate(R.layout.favorites_manga_lv_item, null);
            viewHolder = new ListViewHolder();
            viewHolder.cover = (ImageView)v.findViewById(R.id.favoritesMangaListItemIV);
            viewHolder.titleView = (TextView)v.findViewById(R.id.favoritesMangaItemTop);
            viewHolder.authorView = (TextView)v.findViewById(R.id.favoritesMangaItemMiddle);
            viewHolder.latestChapterView = (TextView)v.findViewById(R.id.favoritesMangaItemBottom);
            viewHolder.deleteButton = (ImageView)v.findViewById(R.id.favoritesMangaShowAlertDialogIM);
            viewHolder.updatesBadge = (TextView)v.findViewById(R.id.favorites_manga_list_item_updates_notice);
            v.setTag(viewHolder);
        } else
        {
            viewHolder = (ListViewHolder)v.getTag();
        }
        // Binds only when the list has items; i must then be between 0 and size - 1.
        if(books.size() > 0)
        {
            BookTO book = books.get(i);
            ImageHelper.getInstance().displayImageWithLoading(book.getImageUrl(), viewHolder.cover, R.drawable.ic_img_loading_book);
            viewHolder.titleView.setText(book.getTitle());
            viewHolder.authorView.setText(book.getAuthor());
            Integer count = BadgeUtil.getBadgeCount(context, book.getType(), book.getId());
            // A positive count is shown as text; otherwise the badge is INVISIBLE (4). Both
            // branches run so that a recycled row never keeps an earlier book's badge.
            if(count > 0)
            {
                viewHolder.updatesBadge.setVisibility(0);
                viewHolder.updatesBadge.setText((new StringBuilder()).append(count).toString());
            } else
            {
                viewHolder.updatesBadge.setVisibility(4);
            }
            // Text is the latest_chapter string followed directly by the chapter value, with no
            // separator added here.
            viewHolder.latestChapterView.setText((new StringBuilder(String.valueOf(context.getResources().getString(R.string.latest_chapter)))).append(book.getLatestUpdatedChapter()).toString());
            // A new listener is built on every bind because recycled rows change books; keeping an
            // earlier one would act on the previous book.
            viewHolder.deleteButton.setOnClickListener(new FavoritesListDeleteClickListener(this, book));
        }
        return v;
    }
}
