/*
 * Logout request with a fixed path and no parameters; getBodyType makes the library send it as a
 * form body.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestBodyStrategy;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.RequestBodyType;

public final class LogoutApi implements IRequestApi, IRequestType {
    @Override
    public IRequestBodyStrategy getBodyType() {
        return RequestBodyType.FORM;
    }

    @Override
    public String getApi() {
        return "api/app/user/login_out";
    }
}
