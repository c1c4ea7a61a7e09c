/*
 * Handles the like-list response from CommentService.fetchLikes. A parsed list is first written to
 * the on-disk like cache through the owning service and then handed to an optional callback. An
 * HttpException reaches only the callback and leaves the cache as it was.
 */
package com.evrivex.manga.view.usertools.api;

import android.content.Context;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class CommentLikeHandler extends HttpModelHandler<CommentJsonTO> {

    private final Context context;
    private final CommentCallback callback;
    final CommentService owner;

    CommentLikeHandler(CommentService service, Context context, CommentCallback callback) {
        this.owner = service;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final void a(final CommentJsonTO commentJsonTO) {

        // store locally
        owner.saveLocalLikes("comments", "commentLikeFile", commentJsonTO);

        // The save above runs even when the callback is null, so syncLikes, which passes no
        // callback, still refreshes the cache. Exceptions thrown by the callback are dropped here.
        try {
            if (callback != null) {
                callback.onSuccess(commentJsonTO);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected final void a(HttpException e) {
        // The error carries no details, and exceptions thrown by onError are swallowed.
        try {
            if (callback != null) {
                callback.onError();
            }
        } catch (Exception e2) {

        }
    }
}
