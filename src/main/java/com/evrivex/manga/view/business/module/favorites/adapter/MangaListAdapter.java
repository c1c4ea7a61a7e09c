/*
 * Fills list rows for favorite manga with a cover, title, author, latest chapter and an
 * update-count badge. The constructor and setBooks replace a null list with an empty one. Each
 * bind attaches a BookDeleteClickListener, built from this adapter and the row's book, to the menu
 * image. The ActionCallback from setActionListener is held in the package-private actionListener
 * field.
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

public final class MangaListAdapter extends BookAdapterBase {

	private List<BookTO> books;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * The Activity is kept separately; context holds the application context for inflation,
	 * resources and badge lookups.
	 */
	Activity activity = null;

	public MangaListAdapter(List<BookTO> books, Activity activity) {
        this.books = books;
		if(this.books == null){
			this.books = new ArrayList<BookTO>();
		}
		this.context = activity.getApplicationContext();
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
	}
	
	@Override
	public void setBooks(final List<BookTO> books) {
		this.books = books;
		if(this.books == null){
			this.books = new ArrayList<BookTO>();
		}
		this.notifyDataSetChanged();
	}

	public void setActionListener(final ActionCallback listener) {
		this.actionListener = listener;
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
		ImageView showDialogImage = null;
		TextView titleView = null;
		TextView authorView = null;
		TextView latestChapterView = null;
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
			holder.authorView = (TextView)iView.findViewById(R.id.favoritesMangaItemMiddle);
			holder.latestChapterView = (TextView)iView.findViewById(R.id.favoritesMangaItemBottom);
			holder.showDialogImage = (ImageView)iView.findViewById(R.id.favoritesMangaShowAlertDialogIM);
			holder.updatesBadge = (TextView)iView.findViewById(R.id.favorites_manga_list_item_updates_notice);
			iView.setTag( holder );
			
		}else{
			holder = (ViewHolder)iView.getTag();
		}

		if (books.size() > 0) {
			final BookTO book = books.get(position);
			
			ImageHelper.getInstance().displayImageWithLoading( book.getImageUrl(), holder.coverImage, R.drawable.ic_img_loading_book );
			
			holder.titleView.setText(book.getTitle());
			holder.authorView.setText(book.getAuthor());
			Integer newChapterOrVolume = BadgeUtil.getBadgeCount(context, book.getType(), book.getId());
			// INVISIBLE keeps the badge's space, so rows with and without updates line up; the
			// empty-string prefix keeps setText from reading the count as a resource ID.
			if (newChapterOrVolume > 0) {
				holder.updatesBadge.setVisibility(View.VISIBLE);
				holder.updatesBadge.setText("" + newChapterOrVolume);
			} else {
				holder.updatesBadge.setVisibility(View.INVISIBLE);
			}
			// The chapter is appended directly to the localized label; a null chapter shows as the
			// text null.
			holder.latestChapterView.setText(context.getResources().getString(R.string.latest_chapter) + book.getLatestUpdatedChapter());
			// A new listener on each bind replaces the one left from a recycled row's previous
			// book.
			holder.showDialogImage.setOnClickListener(new BookDeleteClickListener(this, book));
		}
		return iView;
	}
	
	ActionCallback actionListener;
}
