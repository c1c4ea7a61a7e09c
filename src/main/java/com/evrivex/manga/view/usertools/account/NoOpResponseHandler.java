/*
 * LiteHttp handler that ignores both the parsed result and any HttpException, used by logout for a
 * request whose answer nobody reads.
 */
package com.evrivex.manga.view.usertools.account;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;

final class NoOpResponseHandler extends HttpModelHandler {

	@Override
    protected void a(Object data) {
	}
	
	@Override
    protected void a(HttpException e) {
	}

}
