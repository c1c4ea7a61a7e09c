/*
 * Runnable that passes its stored context and version name to LocalStore.refreshPublishStatus, so
 * the network request runs on the executor's thread instead of the caller's.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;

final class PublishStatusTask implements Runnable {
	private final Context context;
	private final String versionName;

	PublishStatusTask(Context context, String versionName) {
		this.context = context;
		this.versionName = versionName;
	}

	@Override
	public final void run() {
		LocalStore.refreshPublishStatus(context, versionName);
	}
}
