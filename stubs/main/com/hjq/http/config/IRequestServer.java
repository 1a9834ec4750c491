// Stand-in for EasyHttp's IRequestServer: a small working replacement written from this app's callers.
package com.hjq.http.config;

import com.hjq.http.model.RequestBodyType;

/**
 * The server requests go to. Set app-wide in {@link com.hjq.http.EasyConfig}; a request object that
 * implements it replaces the host (and body type) for its own call.
 */
public interface IRequestServer extends IRequestType {

    /** Base address ending in "/"; the request's path is appended to it. */
    String getHost();

    @Override
    default IRequestBodyStrategy getBodyType() {
        return RequestBodyType.FORM;
    }
}
