/*
 * Relays the result of a favorites request to a DataCallback. A parsed UserJsonTO goes to
 * notifyData, and an HttpException goes to onRequestFailed.
 */
package com.evrivex.manga.view.usertools.home;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class OtherFavoritesHandler extends HttpModelHandler<UserJsonTO> {
    private final DataCallback callback;

    final UserHomeLoader owner;

    OtherFavoritesHandler(UserHomeLoader o, DataCallback c) {
        this.owner = o;
        this.callback = c;
    }

    @Override
    protected final void a(UserJsonTO user) {
        try {
            if (this.callback != null)
                this.callback.notifyData(user);
        } catch (Exception e) { }
    }

    @Override
    protected final void a(HttpException e) {
        // The HttpException is forwarded unchanged, and anything the callback itself throws is
        // swallowed.
        try {
            if (this.callback != null)
                this.callback.onRequestFailed(e);
        } catch (Exception ex) { }
    }
}
