/*
 * Adapter over the CommunityGroupItem list given at construction. It inflates community_group_item
 * rows and caches their four views in a holder. The icon comes from a drawable resource or from a
 * remote image, chosen by whether getUpdateTime is empty; name and description are copied straight
 * from the item, and the count text comes from getCover.
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.to.CommunityGroupItem;
import com.evrivex.manga.view.business.util.ImageHelper;

import java.util.List;

/**
 * The community groups: icon, name, description and topic count. A group with no icon URL
 * (getUpdateTime) shows its built-in drawable (getCount).
 */
public final class GroupListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * The caller's list is used directly, so edits to it show after notifyDataSetChanged is
	 * called.
	 */
	private final List<CommunityGroupItem> groups;

	public GroupListAdapter(Context context, List<CommunityGroupItem> groups) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public int getCount() {
		// A null list shows no rows, but getItem and getView would then throw.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	static final class GroupViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView descriptionView;
		TextView countView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A row is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.community_group_item, parent, false);
			holder = new GroupViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_community_group_item_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_community_group_item_name);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_community_group_item_description);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_community_group_item_count);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		CommunityGroupItem group = groups.get(position);
		if (TextUtils.isEmpty(group.getUpdateTime())) {
			// This getCount is the item's own method, read as a drawable resource id, not the
			// adapter's getCount.
			holder.iconView.setImageResource(group.getCount());
		} else {
			// While the image loads, the small loading drawable is shown, and the small failed
			// drawable replaces it if loading fails.
			ImageHelper.getInstance().displayImageWithPlaceholders(group.getUpdateTime(),
					holder.iconView, R.drawable.ic_img_loading_small, R.drawable.ic_img_loading_small_failed);
		}
		holder.nameView.setText(group.getGroupName());
		holder.descriptionView.setText(group.getDescription());
		// The topic count view shows the text returned by getCover.
		holder.countView.setText(group.getCover());
		return convertView;
	}
}
