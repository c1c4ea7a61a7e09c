/*
 * Adapts the HTTP model handler to a VideoCallback, passing a parsed CommunityVideoJsonTo to
 * onSuccess and reporting failure through onFailure.
 */
package com.evrivex.manga.view.usertools.community;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.usertools.common.to.CommunityVideoJsonTo;

final class VideoInfoHandler extends HttpModelHandler<CommunityVideoJsonTo> {

	private final VideoCallback callback;

	VideoInfoHandler(CommunityClient client, VideoCallback callback) {
		this.callback = callback;
	}

	@Override
	protected final void a(CommunityVideoJsonTo to) {

		try {
			callback.onSuccess(to);
		} catch (Exception e) {
			// do nothing
		}
	}

	@Override
	protected final void a(HttpException exception) {
		try {
			// The HttpException is not passed on, so the callback learns only that the request
			// failed.
			callback.onFailure();
		} catch (Exception e) {
			// do nothing
		}
	}
}
