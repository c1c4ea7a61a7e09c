/*
 * Passes the result of a request started by CommentService.requestComments to the caller's
 * CommentCallback: a parsed CommentJsonTO goes to onSuccess, and an HttpException goes to onError
 * with no details.
 */
package com.evrivex.manga.view.usertools.api;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class CommentFetchHandler extends HttpModelHandler<CommentJsonTO> {

    private final CommentCallback callback;
    final CommentService owner;

    CommentFetchHandler(CommentService commentService, CommentCallback callback) {
        this.owner = commentService;
        this.callback = callback;
    }

    @Override
    protected final void a(final CommentJsonTO commentJsonTO) {

        // Anything the callback throws is caught and dropped. This includes the
        // NullPointerException raised when the callback is null, because there is no null check
        // here.
        try {
            callback.onSuccess(commentJsonTO);
        } catch (Exception e) {
        }
    }

    @Override
    protected final void a(HttpException e) {
        try {
            callback.onError();
        } catch (Exception e2) {
        }
    }
}
