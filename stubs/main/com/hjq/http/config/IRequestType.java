// Stand-in for EasyHttp's IRequestType: a small working replacement written from this app's callers.
package com.hjq.http.config;

/**
 * Implemented by a request (or server) that chooses its own POST body type.
 */
public interface IRequestType {

    IRequestBodyStrategy getBodyType();
}
