// Stand-in for lite-http's reply (com.litesuits.http.response.Response), written from the app's
// calls: j() tells whether the request succeeded (a 2xx status), a() gives the Bitmap decoded by
// the request's BitmapParser (null when there was none or the body was no image).
package com.litesuits.http.response;

import android.graphics.Bitmap;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Response {

    private final int status;
    private final byte[] body;
    private final Bitmap bitmap;
    private final Exception error;

    public Response(int status, byte[] body, Bitmap bitmap, Exception error) {
        this.status = status;
        this.body = body;
        this.bitmap = bitmap;
        this.error = error;
    }

    public boolean j() {
        return error == null && status >= 200 && status < 300;
    }

    public Bitmap a() {
        return bitmap;
    }

    // Read by the handlers of the async executor.

    /** The body as UTF-8 text (empty when there was none). */
    public String getText() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    /** Why the request failed, for a reply where j() is false. */
    public HttpException getError() {
        Exception cause = error != null ? error : new IOException("HTTP status " + status);
        return new HttpNetException(cause);
    }
}
