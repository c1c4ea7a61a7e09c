/*
 * Jumps the picture list to a 0-based page by selecting row position + 1. If listViewReady is set,
 * it clears the flag and shows danmu for that page.
 */
package com.evrivex.manga.view.business.module.manga.activity;

//进行跳页
final class ScrollToPageTask implements Runnable {
	private final int position;
	final CartoonPictureActivity activity;

	ScrollToPageTask(CartoonPictureActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run() {
		activity.pictureListView.setSelection(position + 1);
		if (activity.listViewReady) {
			activity.listViewReady = false;
			//当前如果可以加载弹幕
			activity.showDanmu(position);
		}
	}
}
