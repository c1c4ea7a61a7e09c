// Stand-in for lite-http's raw reply handler (com.litesuits.http.response.handler.
// HttpResponseHandler), written from the app's subclasses: a(Response) is called on the main
// thread when the request succeeded, a() when it failed.
package com.litesuits.http.response.handler;

import com.litesuits.http.response.Response;

public abstract class HttpResponseHandler {

    protected abstract void a(Response response);

    protected abstract void a();

    /** Called by HttpAsyncExcutor on the main thread with the finished reply. */
    public final void handle(Response response) {
        if (response.j()) {
            a(response);
        } else {
            a();
        }
    }
}
