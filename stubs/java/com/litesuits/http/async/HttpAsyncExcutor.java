// Stand-in for lite-http's async executor (com.litesuits.http.async.HttpAsyncExcutor), written
// from the app's calls new HttpAsyncExcutor().a(client, request, handler): the request is sent on
// a background thread and the handler is called with the reply on the main looper.
package com.litesuits.http.async;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.litesuits.http.response.handler.HttpResponseHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpAsyncExcutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "lite-http");
            t.setDaemon(true);
            return t;
        }
    });

    public void a(LiteHttpClient client, Request request, HttpModelHandler<?> handler) {
        send(client, request, null, handler);
    }

    public void a(LiteHttpClient client, Request request, HttpResponseHandler handler) {
        send(client, request, handler, null);
    }

    private static void send(final LiteHttpClient client, final Request request,
            final HttpResponseHandler responseHandler, final HttpModelHandler<?> modelHandler) {
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Response response = client.a(request);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseHandler != null) {
                            responseHandler.handle(response);
                        } else {
                            modelHandler.handle(response);
                        }
                    }
                });
            }
        });
    }
}
