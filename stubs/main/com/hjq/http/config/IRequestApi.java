// Stand-in for EasyHttp's IRequestApi: a small working replacement written from this app's callers.
package com.hjq.http.config;

/**
 * A request description: its path (appended to the host) and, as parameters, its declared fields.
 */
public interface IRequestApi {

    String getApi();
}
