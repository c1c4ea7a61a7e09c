package com.evrivex.manga.view.usertools.api;

import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

/**
 * Callers get no error detail: being offline, being logged out and a failed request all arrive as
 * onError.
 */
public interface CommentCallback {

    /**
     * this method is called when request is succeeded.
     *
     * @param results the request response data entity
     */
    void onSuccess(CommentJsonTO results);

    /**
     * This method is called when it has an error by request interface.
     */
    void onError();
}
