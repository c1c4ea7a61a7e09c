/*
 * Posts a JSON body to whichever URL UserRelationManager passes in (follow or unfollow). It then
 * hands the raw response string to the callback on the same worker thread.
 */
package com.evrivex.manga.view.usertools.follow;

import com.evrivex.manga.view.usertools.account.HttpUtil;

/**
 * 关注一个用户或者取消关注一个用户的请求任务。
 */
final class FollowPostTask implements Runnable {
	private final String url;
	private final String json;
	private final StringCallback callback;
	
	FollowPostTask(final UserRelationManager manager,
			final String url, final String json, final StringCallback callback) {
		super();
		this.url = url;
		this.json = json;
		this.callback = callback;
	}

	@Override
	public final void run() {
		String resultCode = HttpUtil.postJson(url, json);
		// Needs a non-null callback; the manager's null checks cover only its early exits.
		this.callback.onResult(resultCode);
	}
}
