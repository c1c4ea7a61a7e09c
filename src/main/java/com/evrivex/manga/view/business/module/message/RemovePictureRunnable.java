/*
 * Finishes a picture removal on the UI thread after LoadPictureTask has deleted the file.
 */
package com.evrivex.manga.view.business.module.message;

import java.util.List;

final class RemovePictureRunnable implements Runnable {
	final LoadPictureTask parent;
	private final List list;
	private final int position;

	RemovePictureRunnable(final LoadPictureTask parent, final List list,
			final int position) {
		this.parent = parent;
		this.list = list;
		this.position = position;
	}

	@Override
	public void run() {
		// The list and the adapter both drop the entry at the same position, then both counters
		// show the new size; removing index 1 from three pictures shows 2.
		list.remove(position);
		parent.parent.activity.replyAdapter.removeItem(position);
		parent.parent.activity.selectImgNumber.setText(new StringBuilder(String.valueOf(list
				.size())).toString());
		parent.parent.activity.choosePictureText.setText(new StringBuilder(String.valueOf(list
				.size())).toString());
		parent.parent.activity.replyAdapter.setList(list);
		parent.parent.activity.replyAdapter.notifyDataSetChanged();
	}

}
