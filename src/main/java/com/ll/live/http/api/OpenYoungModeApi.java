/*
 * Turns on teen mode by sending the password in a JSON body, since getBodyType selects JSON here.
 * The setter returns this so calls can be chained.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestBodyStrategy;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.RequestBodyType;

/**
 * @Describe 开启青少年模式
 */

public final class OpenYoungModeApi implements IRequestApi, IRequestType {

    @Override
    public IRequestBodyStrategy getBodyType() {
        return RequestBodyType.JSON;
    }

    @Override
    public String getApi() {
        return "api/app/user/open_young";
    }

    /** 密码 */
    private String password;


    public OpenYoungModeApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
