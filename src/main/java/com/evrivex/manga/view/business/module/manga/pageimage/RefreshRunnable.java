/*
 * Posted by PageLoadHandler after a bitmap is set, it hides and reshows the owner's photo view
 * within one run.
 */
package com.evrivex.manga.view.business.module.manga.pageimage;

import android.view.View;

// 切换一次可见性，强制刷新 photoView 的显示
final class RefreshRunnable implements Runnable {

	final PageLoadHandler handler;

	RefreshRunnable(PageLoadHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.owner.viewHolder.photoView.setVisibility(View.GONE);
		handler.owner.viewHolder.photoView.setVisibility(View.VISIBLE);
	}
}
