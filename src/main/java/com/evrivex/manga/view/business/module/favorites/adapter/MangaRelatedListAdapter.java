/*
 * Fills list rows for related manga with a cover, title, summary, a related-keyword line and an
 * update-count badge, using the same row layout as the favorites list. The constructor and
 * setBooks replace a null list with an empty one. The row's menu image opens a dialog through
 * MangaRelatedDialogClickListener. That dialog's completed action calls the ActionCallback stored
 * here, which must be set before any action completes.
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

/**
 * manga adapter of list.
 */
public final class MangaRelatedListAdapter extends BookAdapterBase {

	private List<BookTO> books;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Kept for MangaRelatedDialogClickListener, which builds dialogs on it; context holds the
	 * application context.
	 */
	Activity activity = null;

	public MangaRelatedListAdapter(List<BookTO> books, Activity activity) {
		this.books = books;
		if(this.books == null){
			this.books = new ArrayList<BookTO>();
		}
		this.context = activity.getApplicationContext();
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
	}
	/**
	 * Listener of action callback.
	 * @param listener
	 *         callback
	 */
	public void setActionListener(final ActionCallback listener) {
		this.actionListener = listener;
	}

	@Override
	public void setBooks(final List<BookTO> books) {
		this.books = books;
		if(this.books == null){
			this.books = new ArrayList<BookTO>();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list is never null here, so no check is needed.
		return books.size();
	}

	@Override
	public Object getItem(final int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	static final class ViewHolder{
		ImageView coverImage = null;
		TextView titleView = null;
		TextView summaryView = null;
		TextView keywordView = null;
		ImageView showDialogImage = null;
		TextView updatesBadge = null;
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		ViewHolder holder;
		View iView = convertView;
		if( iView  == null) {
			// Inflated without a parent, so the XML root's layout_ attributes are not turned into
			// layout parameters.
			iView = inflater.inflate(R.layout.favorites_manga_lv_item, null);
			holder = new ViewHolder();
			
			holder.coverImage = (ImageView)iView.findViewById(R.id.favoritesMangaListItemIV);
			holder.titleView = (TextView)iView.findViewById(R.id.favoritesMangaItemTop);
			holder.summaryView = (TextView)iView.findViewById(R.id.favoritesMangaItemMiddle);
			holder.keywordView = (TextView)iView.findViewById(R.id.favoritesMangaItemBottom);
			holder.showDialogImage = (ImageView)iView.findViewById(R.id.favoritesMangaShowAlertDialogIM);
			holder.updatesBadge = (TextView) iView.findViewById(R.id.favorites_manga_list_item_updates_notice);
			iView.setTag(holder);
		}else{
			holder = (ViewHolder)iView.getTag();
		}

		if (books.size() > 0) {
			final BookTO book = books.get(position);
			
			ImageHelper.getInstance().displayImageWithLoading( book.getImageUrl(), holder.coverImage, R.drawable.ic_img_loading_book);
			
			holder.titleView.setText(book.getTitle());
			holder.summaryView.setText(book.getSummary());

			Integer newChapterOrVolume = BadgeUtil.getBadgeCount(context, book.getType(), book.getId());
			// INVISIBLE keeps the badge's space; the empty-string prefix keeps setText from
			// reading the count as a resource ID.
			if (newChapterOrVolume > 0) {
				holder.updatesBadge.setVisibility(View.VISIBLE);
				holder.updatesBadge.setText("" + newChapterOrVolume);
			} else {
				holder.updatesBadge.setVisibility(View.INVISIBLE);
			}


			// A null keyword leaves only the localized label, rather than appending the text null.
			holder.keywordView.setText(context.getString(R.string.related) + (book.getKeyword() == null ? "" : book.getKeyword()));
			// A new listener on each bind replaces the one left from a recycled row's previous
			// book.
			holder.showDialogImage.setOnClickListener(new MangaRelatedDialogClickListener(this, book));
		}
		return iView;
	}

	/**
	 * Package-private so MangaRelatedDialogCallback can call onRefresh on it through the click
	 * listener.
	 */
	ActionCallback actionListener;

}
