/*
 * Adapts LiteHttp's two handler hooks to a DataCallback: success passes the UserJsonTO to
 * notifyData, failure passes the HttpException to onRequestFailed.
 */
package com.evrivex.manga.view.usertools.account;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

/**
 * Passes the user data of an http response to the callback.
 */
final class UserResponseHandler extends HttpModelHandler<UserJsonTO> {

	private final DataCallback callback;

	UserResponseHandler(DataCallback origin) {
		super();
		callback = origin;
	}

	@Override
    protected void a(UserJsonTO userJsonTO) {
		// Any exception from the callback, including one from a null callback, is caught and
		// dropped, here and in the failure hook.
		try {
			callback.notifyData(userJsonTO);
		} catch (Exception e) {
		}
	}
	
	@Override
    protected void a(HttpException e) {
		try {
			callback.onRequestFailed(e);
		} catch (Exception le) {
		}
	}

}
