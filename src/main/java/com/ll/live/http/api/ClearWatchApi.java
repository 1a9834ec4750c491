/*
 * Request to cancel_plays with no fields, so only the path is sent; the body type is form-encoded.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestBodyStrategy;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.RequestBodyType;

public class ClearWatchApi implements IRequestApi, IRequestType {

    @Override
    public IRequestBodyStrategy getBodyType() {
        return RequestBodyType.FORM;
    }

    @Override
    public String getApi() {

        return "api/app/video/cancel_plays";
    }
}
