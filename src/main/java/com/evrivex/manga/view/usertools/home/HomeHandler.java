/*
 * Relays the outcome of a home-page HTTP request to a HomeCallback. The parsed UserHomeJsonTO goes
 * to onSuccess, and an HttpException becomes onFailure.
 */
package com.evrivex.manga.view.usertools.home;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.usertools.common.to.UserHomeJsonTO;

final class HomeHandler extends HttpModelHandler<UserHomeJsonTO> {

    final UserHomeLoader owner;
    private final HomeCallback callback;

    HomeHandler(UserHomeLoader o, HomeCallback c) {
        this.owner = o;
        this.callback = c;
    }

    @Override
    protected final void a(UserHomeJsonTO home) {
        // Exceptions thrown by the callback are swallowed here, so they go no further than this
        // handler.
        try {
            if (this.callback != null)
                this.callback.onSuccess(home);
        } catch (Exception e) { }
    }

    @Override
    protected final void a(HttpException e) {
        try {
            if (this.callback != null)
                this.callback.onFailure();
        } catch (Exception ex) { }
    }
}
