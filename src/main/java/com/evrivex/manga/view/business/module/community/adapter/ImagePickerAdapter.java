/*
 * Grid adapter for choosing pictures from one album. Each cell loads its file through ImageHelper,
 * shows a check icon and an orange label when its item is selected, and gets a fresh
 * ImageClickListener that edits the package-visible fields below. Callers set the earlier-chosen
 * count and a listener, and they read the selected and deselected path lists. The handler gets
 * message 0 when a pick would go over the limit.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.to.ImageItem;
import com.evrivex.manga.view.business.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public final class ImagePickerAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Paths picked in this picker, appended by ImageClickListener; the getter hands out this same
	 * list object.
	 */
	List<String> selectedPaths = new ArrayList<String>();
	/**
	 * Paths unpicked in this picker; a path that is picked again is taken back out of it.
	 */
	List<String> deselectedPaths = new ArrayList<String>();
	List<ImageItem> items;
	SelectionListener listener = null;
	/**
	 * Picks made here; ImageClickListener checks it together with preSelectedCount against the
	 * limit of eight.
	 */
	int selectedCount = 0;
	int preSelectedCount;
	/**
	 * Receives message 0 when a pick would pass the limit.
	 */
	Handler handler;

	public interface SelectionListener {
		void onSelectionChanged(int selectedcount);
	}

	public ImagePickerAdapter(Activity activity, List<ImageItem> items, Handler handler) {
		this.activity = activity;
		this.items = items;
		this.handler = handler;
	}

	public final void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	public final List<String> getSelectedPaths() {
		return selectedPaths;
	}

	public final List<String> getDeselectedPaths() {
		return deselectedPaths;
	}

	public final void setPreSelectedCount(int count) {
		this.preSelectedCount = count;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.bbs_pictruedetail_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.isselected);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = items.get(position);
		holder.image.setTag(item.imagePath);
		String imageURL = "file:///" + item.imagePath;
		ImageHelper.getInstance().displayImageWithPlaceholders(imageURL, holder.image, R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye);
		// The mark is redrawn from item.isSelected on every bind, so a recycled cell never keeps
		// the previous item's mark.
		if (item.isSelected) {
			holder.checkIcon.setImageResource(R.drawable.icon_data_select);
			holder.nameView.setBackgroundResource(R.drawable.button_shape_noborder_orange);
		} else {
			holder.checkIcon.setImageResource(-1);
			holder.nameView.setBackgroundColor(0);
		}
		// A new listener is set on each bind so that it holds this position, item and holder, not
		// those from the view's earlier use.
		holder.image.setOnClickListener(new ImageClickListener(this, position, item, holder));
		return convertView;
	}

	final class ViewHolder {
		private ImageView image;
		ImageView checkIcon;
		TextView nameView;
	}

}
