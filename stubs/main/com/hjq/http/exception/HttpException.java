// Stand-in for EasyHttp's HttpException: a small working replacement written from this app's callers.
package com.hjq.http.exception;

/**
 * A request that failed; the message is meant to be shown to the user.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
