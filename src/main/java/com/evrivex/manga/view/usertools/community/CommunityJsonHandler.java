/*
 * Adapts the HTTP model handler to a CommunityCallback: the a overload taking a parsed
 * CommunityJsonTO forwards it to onSuccess, and the one taking an HttpException forwards it to
 * onFailure.
 */
package com.evrivex.manga.view.usertools.community;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class CommunityJsonHandler extends HttpModelHandler<CommunityJsonTO> {

	private final CommunityCallback callback;

	CommunityJsonHandler(CommunityClient client, CommunityCallback callback) {
		this.callback = callback;
	}

	@Override
	protected final void a(CommunityJsonTO to) {

		try {
			// Anything the callback throws is caught and dropped, so it never leaves this handler.
			callback.onSuccess(to);
		} catch (Exception e) {
			// do nothing
		}
	}

	@Override
	protected final void a(HttpException exception) {
		try {
			callback.onFailure(exception);
		} catch (Exception e) {
			// do nothing
		}
	}
}
