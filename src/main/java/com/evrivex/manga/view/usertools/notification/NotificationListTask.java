/*
 * Posts the notification-list body for one page and hands the parsed NotificationJsonTO to the
 * listener. It runs on the thread that NotificationManager2.loadNotifications starts, so the
 * listener is called there too.
 */
package com.evrivex.manga.view.usertools.notification;

import com.evrivex.manga.view.usertools.account.HttpUtil;
import com.evrivex.manga.view.usertools.common.to.NotificationJsonTO;

/**
 * 请求用户通知消息列表的网络处理任务。
 */
final class NotificationListTask implements Runnable {
	private final String url;
	private final String jsonPost;
	private final NotificationListener listener;
	
	NotificationListTask(final NotificationManager2 manager, final String url,
			final String jsonPost, final NotificationListener listener) {
		super();
		this.url = url;
		this.jsonPost = jsonPost;
		this.listener = listener;
	}

	@Override
	public final void run() {
		String jsonRes = HttpUtil.postJson(url, jsonPost);
		if (this.listener != null) {
			NotificationJsonTO result = HttpUtil.parseJson(jsonRes, NotificationJsonTO.class);
			// A null parse result becomes onError with no detail, so callers can't tell a failed
			// request from a bad response.
			if (result == null) {
				this.listener.onError();
			} else {
				this.listener.onSuccess(result);
			}
		}
	}
}
