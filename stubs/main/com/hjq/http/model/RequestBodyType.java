// Stand-in for EasyHttp's RequestBodyType: a small working replacement written from this app's callers.
package com.hjq.http.model;

import com.hjq.http.config.IRequestBodyStrategy;

/**
 * POST body types: form fields (multipart when a parameter is a file) or a JSON object.
 */
public enum RequestBodyType implements IRequestBodyStrategy {
    FORM,
    JSON
}
