/*
 * Feeds a list or grid with one row per image bucket, showing the bucket name, its picture count
 * and the bucket's first image as a cover. Rows are inflated once and then reused through a
 * ViewHolder kept in the view's tag, and covers are loaded through ImageHelper with a loading
 * placeholder.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.to.ImageBucket;
import com.evrivex.manga.view.business.util.ImageHelper;

import java.util.List;

public final class AlbumAdapter extends BaseAdapter {
	private Activity activity;
	private List<ImageBucket> albums;

	public AlbumAdapter(Activity activity, List<ImageBucket> albums) {
		this.activity = activity;
		this.albums = albums;
	}
	

	public final int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return albums != null ? albums.size() : 0;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}


	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its children; a recycled row gets its
		// holder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity,R.layout.bbs_pictruebig_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.isselected);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket item = albums.get(position);
		holder.countView.setText("" + item.count);
		holder.nameView.setText(item.bucketName);
		// The selection mark in this item layout is hidden in every album row.
		holder.checkIcon.setVisibility(View.GONE);
		if(item.images != null && item.images.size() > 0) {
			String path = item.images.get(0).imagePath;
			holder.image.setTag(path);
			String imageURL = "file:///" + path;
			ImageHelper.getInstance().displayImageWithPlaceholders(imageURL, holder.image, R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye);
		} else {
			// A bucket with no images clears the bitmap, so a reused row does not keep the cover
			// of an earlier bucket.
			holder.image.setImageBitmap(null);
		}
		
		return convertView;
	}

	
	final class ViewHolder {
		private ImageView image;
		private ImageView checkIcon;
		private TextView nameView;
		private TextView countView;
	}

}
