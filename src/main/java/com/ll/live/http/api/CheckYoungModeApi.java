/*
 * Request that checks a young-mode password; getBodyType makes EasyHttp send the password field as
 * a JSON body instead of a form.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestBodyStrategy;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.RequestBodyType;

public final class CheckYoungModeApi implements IRequestApi, IRequestType {

    private String password;

    /**
     * Returns this so the call can be chained inside EasyHttp's api(...); password stays null
     * until this is called.
     */
    public CheckYoungModeApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public IRequestBodyStrategy getBodyType() {
        return RequestBodyType.JSON;
    }

    @Override
    public String getApi() {
        return "api/app/user/check_young_password";
    }
}
