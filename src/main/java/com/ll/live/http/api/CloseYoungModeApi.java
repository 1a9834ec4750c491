/*
 * Request that turns off young mode using the entered password, sent as a JSON body because
 * getBodyType returns JSON.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestBodyStrategy;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.RequestBodyType;

public final class CloseYoungModeApi implements IRequestApi, IRequestType {

    private String password;

    /**
     * Returns this so the call can be chained inside EasyHttp's api(...).
     */
    public CloseYoungModeApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public IRequestBodyStrategy getBodyType() {
        return RequestBodyType.JSON;
    }

    @Override
    public String getApi() {
        return "api/app/user/close_young";
    }
}
