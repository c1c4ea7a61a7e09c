// Stand-in for lite-http's failure type (com.litesuits.http.exception.HttpException), written from
// the app's uses: handed to handlers and callbacks on a failed request, read with getMessage().
package com.litesuits.http.exception;

public abstract class HttpException extends Exception {

    protected HttpException(Exception cause) {
        super(cause);
    }
}
