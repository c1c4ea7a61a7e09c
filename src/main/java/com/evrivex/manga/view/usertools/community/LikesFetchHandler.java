/*
 * Handler for a likes request: on a parsed CommunityJsonTO it first saves the model in the
 * client's cache under "community" and "communityLikeFile", then notifies the optional callback;
 * on an HttpException it only reports failure to the callback.
 */
package com.evrivex.manga.view.usertools.community;

import android.content.Context;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class LikesFetchHandler extends HttpModelHandler<CommunityJsonTO> {

	private final CommunityClient client;
	private final CommunityCallback callback;
	private final Context context;

	LikesFetchHandler(CommunityClient client, Context context,
			CommunityCallback callback) {
		this.client = client;
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected final void a(CommunityJsonTO to) {

		// Caching runs before and apart from the callback, so the result is stored even when no
		// callback was given.
		client.saveCache("community", "communityLikeFile", to);

		try {
			if (callback != null) {
				callback.onSuccess(to);
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	@Override
	protected final void a(HttpException exception) {
		try {
			if (callback != null) {
				callback.onFailure(exception);
			}
		} catch (Exception e) {
			// do nothing
		}
	}
}
