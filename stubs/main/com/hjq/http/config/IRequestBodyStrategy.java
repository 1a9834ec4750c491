// Stand-in for EasyHttp's IRequestBodyStrategy: a small working replacement written from this app's callers.
package com.hjq.http.config;

/**
 * How a POST body is written; the values are in {@link com.hjq.http.model.RequestBodyType}.
 */
public interface IRequestBodyStrategy {
}
