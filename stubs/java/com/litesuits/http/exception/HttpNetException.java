// Stand-in for lite-http's network failure (com.litesuits.http.exception.HttpNetException),
// written from the app's calls new HttpNetException(Exception): the request could not be made or
// the server did not answer with success.
package com.litesuits.http.exception;

public class HttpNetException extends HttpException {

    public HttpNetException(Exception cause) {
        super(cause);
    }
}
