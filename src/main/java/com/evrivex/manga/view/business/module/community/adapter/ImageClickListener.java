/*
 * Toggles the selection of one picture in the image picker and keeps the adapter's shared state in
 * step: the count, the listener and the lists of selected and deselected paths. The limit is eight
 * pictures in total, counting those chosen earlier (preSelectedCount) and those chosen in this
 * picker (selectedCount).
 */
package com.evrivex.manga.view.business.module.community.adapter;

import android.os.Message;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.community.to.ImageItem;

final class ImageClickListener implements View.OnClickListener {
	ImageClickListener(ImagePickerAdapter adapter, int position, ImageItem item, ImagePickerAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}

	final ImagePickerAdapter adapter;
	private final int position;
	private final ImageItem item;
	private final ImagePickerAdapter.ViewHolder holder;

	@Override
	public final void onClick(View v) {
		String imgpath = adapter.items.get(position).imagePath;
		// Below the limit a tap flips the item either way; for example, with 3 preselected and 4
		// selected (7 in all) one more pick is allowed and brings the total to 8.
		if (adapter.preSelectedCount + adapter.selectedCount < 8) {
			item.isSelected = !item.isSelected;
			if (item.isSelected) {

				holder.checkIcon.setImageResource(R.drawable.icon_data_select);
				holder.nameView.setBackgroundResource(R.drawable.button_shape_noborder_orange);

				adapter.selectedCount++;

				if (adapter.listener != null) {
					adapter.listener.onSelectionChanged(adapter.selectedCount);
				}
				// Selecting a path again removes it from the deselected list, matched by
				// substring, before it is added to the selected list.
				for (int i = 0; i < adapter.deselectedPaths.size(); i++) {
					if (imgpath.contains(adapter.deselectedPaths.get(i))) {
						adapter.deselectedPaths.remove(i);
					}
				}
				adapter.selectedPaths.add(imgpath);

			} else if (!item.isSelected) {

				holder.checkIcon.setImageResource(-1);
				holder.nameView.setBackgroundColor(0);
				adapter.selectedCount--;
				if (adapter.listener != null) {
					adapter.listener.onSelectionChanged(adapter.selectedCount);
				}
				adapter.deselectedPaths.add(imgpath);
			}

		} else if (adapter.preSelectedCount + adapter.selectedCount >= 8) {
			if (item.isSelected) {
				item.isSelected = !item.isSelected;
				holder.checkIcon.setImageResource(-1);
				holder.nameView.setBackgroundColor(0);
				adapter.selectedCount--;
				if (adapter.listener != null) {
					adapter.listener.onSelectionChanged(adapter.selectedCount);
				}
				adapter.deselectedPaths.add(imgpath);
			} else {
				Message message = Message.obtain(adapter.handler, 0);
				message.sendToTarget();
			}
		}
	}
}
