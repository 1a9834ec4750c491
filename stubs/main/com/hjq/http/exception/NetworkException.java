// Stand-in for EasyHttp's NetworkException: a small working replacement written from this app's callers.
package com.hjq.http.exception;

/**
 * The server could not be reached (no connection, refused, timed out).
 */
public class NetworkException extends HttpException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
