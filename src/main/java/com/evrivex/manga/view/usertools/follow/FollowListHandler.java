/*
 * Receives the result of the follower or following list GET that
 * UserRelationManager.requestUserList starts. It forwards either the parsed UserJsonTO or the
 * HttpException to the DataCallback.
 */
package com.evrivex.manga.view.usertools.follow;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

/**
 * 获取一个用户的粉丝列表或者关注列表的请求处理程序。
 */
final class FollowListHandler extends HttpModelHandler<UserJsonTO> {
	private final DataCallback listener;
	
	FollowListHandler(final UserRelationManager manager, final DataCallback callback) {
		super();
		this.listener = callback;
	}
	
	@Override
	protected final void a(final UserJsonTO result) {
		// Exceptions thrown by the listener, including a null listener, are swallowed here instead
		// of reaching the HTTP library.
		try {
			listener.notifyData(result);
		} catch (Exception e) {	
		}
	}

	@Override
	protected final void a(final HttpException ex) {
		try {
			listener.onRequestFailed(ex);
		} catch (Exception e) {	
		}
	}
}
