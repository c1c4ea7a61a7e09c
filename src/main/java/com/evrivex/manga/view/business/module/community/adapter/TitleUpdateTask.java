package com.evrivex.manga.view.business.module.community.adapter;

import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class TitleUpdateTask implements Runnable {
	TitleUpdateTask(UploadCallback parent, int position, TopicState item, CommunityJsonTO json) {
		this.parent = parent;
		this.position = position;
		this.item = item;
		this.json = json;
	}

	final UploadCallback parent;
	private final int position;
	private final TopicState item;
	private final CommunityJsonTO json;

	/**
	 * Marks the picture as uploaded and records the server title under its name, then draws the
	 * grid again. Any exception, such as a position that was removed meanwhile, is swallowed.
	 */
	public final void run() {
		try {
			parent.controller.pictures.get(position).setEnabled(true);
			parent.controller.paths.put(item.getName(), json.getTitle());
		} catch (Exception ex) {
		}
		parent.controller.notifyDataSetChanged();
	}
}
