/*
 * List adapter for recent-reading entries. getView inflates a row once, keeps its views in a
 * ViewHolder stored as the view tag, and then binds cover, title and last-read chapter on each
 * call. Each row's more button gets an ItemMoreClickListener; through DialogActionListener that
 * listener reads the package-private activity and favoritesListener fields, so the host screen can
 * refresh after a dialog action.
 */
package com.evrivex.manga.view.business.module.recent.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.business.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public final class RecentAdapter extends BaseAdapter
{
  Activity activity;
  private List<RecentTO> items;
  private LayoutInflater inflater;
  ActionCallback favoritesListener;

  public RecentAdapter(List<RecentTO> paramList, Activity paramActivity)
  {
    this.items = paramList;
    this.activity = paramActivity;
    this.inflater = LayoutInflater.from(paramActivity);
  }

  public final void setItems(List<RecentTO> paramList)
  {
    this.items = paramList;
    // A null list becomes an empty one, so getCount returns 0 instead of failing.
    if (paramList == null)
      this.items = new ArrayList();
    notifyDataSetChanged();
  }

  public final void setFavoritesListener(ActionCallback paramActionCallback)
  {
    this.favoritesListener = paramActionCallback;
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    // The position serves as the ID, so IDs are not stable across setItems.
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.recent_manga_lv_item, null);
      localViewHolder = new ViewHolder();
      localViewHolder.cover = ((ImageView)paramView.findViewById(R.id.recentMangaListItemIV));
      localViewHolder.titleView = ((TextView)paramView.findViewById(R.id.recentMangaItemTop));
      localViewHolder.middleView = ((TextView)paramView.findViewById(R.id.recentMangaItemMiddle));
      localViewHolder.bottomView = ((TextView)paramView.findViewById(R.id.recentMangaItemBottom));
      localViewHolder.moreButton = ((ImageView)paramView.findViewById(R.id.recentsMangaShowAlertDialogIM));
      // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    if (this.items.size() > 0)
    {
      RecentTO recentManga = (RecentTO)this.items.get(paramInt);
      // Shows the book-loading drawable until the cover URL has loaded.
      ImageHelper.getInstance().displayImageWithLoading(recentManga.getImageUrl(), localViewHolder.cover, R.drawable.ic_img_loading_book);
      localViewHolder.titleView.setText(recentManga.getTitle());
      localViewHolder.bottomView.setText(recentManga.getLatestReadedChapter());
      // A new listener is set on each bind, so a recycled row's button refers to its current item,
      // not an earlier one.
      localViewHolder.moreButton.setOnClickListener(new ItemMoreClickListener(this, recentManga));
    }
    return paramView;
  }

  final class ViewHolder
  {
    ImageView cover = null;
    ImageView moreButton = null;
    TextView titleView = null;
    TextView middleView = null;
    TextView bottomView = null;
  }
}
