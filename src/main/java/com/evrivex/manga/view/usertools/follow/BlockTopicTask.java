/*
 * Posts the JSON body that UserRelationManager.blockTopic builds (email, token, topicId) to the
 * block-topic endpoint, on whatever thread runs it, then passes the response string to the
 * callback.
 */
package com.evrivex.manga.view.usertools.follow;

import com.evrivex.manga.view.usertools.account.HttpUtil;

/**
 * 屏蔽话题的网络请求任务。
 */
final class BlockTopicTask implements Runnable {
	private final String json;
	private final StringCallback callback;

	BlockTopicTask(final UserRelationManager manager, final String json, final StringCallback callback) {
		super();
		this.json = json;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String url = "http://u.appserver.example/usermanagerapi/usermanager/block/blockTopic";
		String resultCode = HttpUtil.postJson(url, json);
		// Runs on the worker thread; the callback must be non-null here.
		callback.onResult(resultCode);
	}
}
