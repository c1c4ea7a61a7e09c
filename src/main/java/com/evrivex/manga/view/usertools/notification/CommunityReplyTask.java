/*
 * Posts the reply-request body built by NotificationManager2.loadReplies and turns the response
 * into a CommunityJsonTO for the CommunityCallback. The callback runs on this worker thread.
 */
package com.evrivex.manga.view.usertools.notification;

import com.evrivex.manga.view.usertools.account.HttpUtil;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

/**
 * 请求通知消息中的评论回复的网络处理任务。
 */
final class CommunityReplyTask implements Runnable {
	private final String url;
	private final String jsonPost;
	private final CommunityCallback callback;
	
	CommunityReplyTask(final NotificationManager2 manager, final String url,
			final String jsonPost, final CommunityCallback callback) {
		super();
		this.url = url;
		this.jsonPost = jsonPost;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		String jsonRes = HttpUtil.postJson(url, jsonPost);
		// With a null callback the request is still sent and the response is dropped.
		if (this.callback != null) {
			CommunityJsonTO result = HttpUtil.parseJson(jsonRes, CommunityJsonTO.class);
			// Any response HttpUtil can't parse into CommunityJsonTO is reported as a bare
			// Exception with no detail.
			if (result != null) {
				this.callback.onSuccess(result);
			} else {
				this.callback.onFailure(new Exception());
			}
		}
	}
}
