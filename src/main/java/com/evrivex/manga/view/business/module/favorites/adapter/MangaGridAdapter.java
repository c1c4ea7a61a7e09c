/*
 * Fills grid cells for favorite manga with a cover, a title, a chapter label and a count of new
 * updates. The constructor and setBooks replace a null list with an empty one, so the list is
 * never null and getCount uses it directly. Each bind loads the cover, re-applies aspect-ratio
 * sizing to the cover and the cell container, and asks BadgeUtil for the update count by the
 * book's type and ID.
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

/**
 * manga adapter of grid.
 */

public final class MangaGridAdapter extends BookAdapterBase {

	private List<BookTO> books;
	private Context context;
	private LayoutInflater inflater;


	public MangaGridAdapter(List<BookTO> books, Activity activity) {

		this.books = books;
		if(this.books == null){
			this.books = new ArrayList<BookTO>();
		}
		this.context = activity.getApplicationContext();
		this.inflater = LayoutInflater.from(context);

	}

	public static void noOp() {
	}
	
	@Override
	public void setBooks(final List<BookTO> books) {
		this.books = books;
		if(this.books == null){
			this.books = new ArrayList<BookTO>();
		}
		// Calls BaseAdapter's notifyDataSetChanged, so the grid rebinds visible cells with the new
		// list.
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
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
		LinearLayout container;
		ImageView coverImage = null;
		TextView titleView = null;
		TextView subtitleView = null;
        TextView updatesBadge = null;
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		ViewHolder holder;
		View iView = convertView;
		if( iView  == null) {

			// Inflated without a parent, so the XML root's layout_ attributes are not turned into
			// layout parameters; the lint warning about this is suppressed on the method.
			iView = inflater.inflate(R.layout.favorites_manga_gv_item, null);
            holder = new ViewHolder();
            holder.container = (LinearLayout)iView.findViewById(R.id.favorites_manga_layout);
			holder.coverImage = (ImageView)iView.findViewById(R.id.favoritesMangaListItemIV);
			holder.titleView = (TextView)iView.findViewById(R.id.favoritesMangaItemTop);
            holder.subtitleView = (TextView)iView.findViewById(R.id.favoritesMangaItemMiddle);
            holder.updatesBadge = (TextView)iView.findViewById(R.id.favorites_manga_list_item_updates_notice);
			iView.setTag(holder);

		}else{
			holder = (ViewHolder)iView.getTag();
		}

		if (books.size() > 0) {
			final BookTO book = books.get(position);

            ImageHelper.getInstance().displayImageWithLoading(book.getImageUrl(), holder.coverImage, R.drawable.ic_img_loading_book);

            // Sizing runs on every bind, so recycled cells get the same proportions as new ones.
            ImageRoundingHelper.applyAspectRatio(holder.coverImage, 3.5f, 142);
            ImageRoundingHelper.applyAspectRatio(holder.container, 3.3f, 0);

            // titles
			holder.titleView.setText(book.getTitle());
            // String concatenation turns a null chapter into the text CH null.
            holder.subtitleView.setText("CH " + book.getLatestUpdatedChapter());
			Integer newChapterOrVolume = BadgeUtil.getBadgeCount(context, book.getType(), book.getId());
			// INVISIBLE rather than GONE keeps the badge's space, so cells with and without
			// updates keep the same layout.
			if (newChapterOrVolume > 0) {
				holder.updatesBadge.setVisibility(View.VISIBLE);
				// The empty-string prefix turns the count into text, e.g. 4 shows as 4; setText
				// with a plain int would be read as a resource ID.
				holder.updatesBadge.setText("" + newChapterOrVolume);
			} else {
				holder.updatesBadge.setVisibility(View.INVISIBLE);
			}
		}
		return iView;
	}
}
