package com.evrivex.manga.view.business.common.pla.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of books for the PLA lists, pages appended as they come: cover, title, author and latest
 * chapter, in the list row of the popular list.
 */
public class ListItemAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<JsonTO> data = new ArrayList<JsonTO>();

	public ListItemAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public List<JsonTO> getData() {
		return data;
	}

	public void addItems(List<JsonTO> items) {
		data.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.manga_pop_lv_item, parent, false);
		JsonTO item = data.get(position);
		ImageHelper.getInstance().displayImageWithPlaceholders(item.getImageUrl(),
				(ImageView) view.findViewById(R.id.mangaPopListItemIV), R.drawable.ic_img_loading_book,
				R.drawable.ic_no_image);
		((TextView) view.findViewById(R.id.mangaPopItemTop)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.mangaPopItemMiddle)).setText(item.getAuthor());
		String latest = "";
		if (item.getChild() != null && !item.getChild().isEmpty() && item.getChild().get(0) != null) {
			latest = item.getChild().get(0).getPosition();
		}
		((TextView) view.findViewById(R.id.mangaPopItemRight)).setText(latest);
		View advert = view.findViewById(R.id.cartoonAdvertWebView);
		if (advert != null) {
			advert.setVisibility(View.GONE);
		}
		return view;
	}
}
