// Stand-in for EasyHttp's ServerException: a small working replacement written from this app's callers.
package com.hjq.http.exception;

/**
 * The server answered, but not with a usable reply (HTTP error, empty or unreadable body).
 */
public class ServerException extends HttpException {

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
