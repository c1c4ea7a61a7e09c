/*
 * Binds fan-work entries into list rows that show a title and a cover image. The cover URL is not
 * a field of the entry: getView takes it from the first img tag in the second <br>-separated
 * segment of the summary. The row's menu image opens an action dialog through
 * FanworkDialogClickListener, whose completed action calls the ActionCallback set by
 * setActionListener.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.favorites.ui.ActionCallback;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FanworkAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private List<BookTO> books = new ArrayList<BookTO>();

	/**
	 * Kept for FanworkDialogClickListener, which builds dialogs on it; context holds the
	 * application context for inflation.
	 */
	Activity activity = null;

	public FanworkAdapter(Activity activity, List<BookTO> books) {
		this.context = activity.getApplicationContext();
		this.books = books;
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	public final void setBooks(final List<BookTO> books) {
		this.books = books;
		super.notifyDataSetChanged();
	}

	public final void setActionListener(final ActionCallback listener) {
		this.actionListener = listener;
	}

	/**
	 * Package-private so FanworkDialogCallback can reach it; while null, a completed dialog action
	 * refreshes nothing.
	 */
	ActionCallback actionListener = null;

	@Override
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType( final int i ) {
		return i;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view rather than an exception.
		return books == null ? 0 : books.size();
	}

	@Override
	public Object getItem(final int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Caches the row's child views in its tag so recycled rows skip the lookups.
	 */
	static final class ViewHolder{
		TextView titleView = null;
		ImageView coverImage = null;
		ImageView showDialogImage = null;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		ViewHolder holder;
		View iView = convertView;
		if( iView  == null) {
			iView = inflater.inflate(R.layout.favorites_fanwork_content_lv_item, parent, false);
			holder = new ViewHolder();

			holder.titleView = (TextView)iView.findViewById(R.id.fanworkContentTitle);
			holder.coverImage = (ImageView)iView.findViewById(R.id.fanworkContentImg);
			holder.showDialogImage = (ImageView)iView.findViewById(R.id.favoritesFanworkShowAlertDialogIM);

			iView.setTag(holder);
		}else{

			holder = (ViewHolder)iView.getTag();
		}

		// With an empty list the row is returned unfilled.
		if (books.size() > 0) {
			final BookTO book = books.get(position);

			holder.titleView.setText(book.getTitle());

			// the summary is split at <br>; the second part carries the cover <img> tag
			final String summary = book.getSummary() == null ? "" : book.getSummary();

			// A null summary has become an empty string, which splits into one segment, so no
			// cover is searched for. The same holds for a summary without <br>. Text after a
			// second <br> is never searched.
			String[] summarys = summary.split("<br>");

			List<String> imgs = new ArrayList<String>();
			// Non-greedy parts plus DOTALL match each whole img tag, even across line breaks;
			// group() stores the entire tag, not the captured URL.
			String regex = "<img.*?src=\"(.*?)\".*?>";
			Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
			if (summarys.length > 1) {
				Matcher matcher = pattern.matcher(summarys[1]); //get image
				while (matcher.find()) {
					imgs.add(matcher.group());
				}
			}
			if (imgs.size() != 0) {

				// The url is cut between src=" and the next ", e.g. <img src="a.jpg" alt="x">
				// gives a.jpg.
				int start = imgs.get(0).indexOf("src=\"");
				// start + 5 skips the five characters of src=" and the end is the next quote after
				// them.
				int end = imgs.get(0).indexOf("\"", start + 5);
				String imgUrl = imgs.get(0).substring(start + 5, end);

				// With no image found, a reused row's cover is cleared below.
				ImageHelper.getInstance().displayImage(imgUrl, holder.coverImage , false);
			} else {
				holder.coverImage.setImageDrawable(null);
			}

			// A new listener on each bind replaces the one left from a recycled row's previous
			// book.
			holder.showDialogImage.setOnClickListener(new FanworkDialogClickListener(this, book));
		}
		return iView;
	}
}
