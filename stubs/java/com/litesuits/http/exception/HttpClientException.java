// Stand-in for lite-http's client-side failure (com.litesuits.http.exception.HttpClientException),
// written from the app's calls new HttpClientException(Exception): the reply could not be read into
// the expected data.
package com.litesuits.http.exception;

public class HttpClientException extends HttpException {

    public HttpClientException(Exception cause) {
        super(cause);
    }
}
