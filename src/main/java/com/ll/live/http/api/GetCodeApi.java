/*
 * Request asking the server to send a code to userPhone; the getter lets callers read back which
 * number was used.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetCodeApi implements IRequestApi {

    private String userPhone;

    public GetCodeApi setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public String getUserPhone() {
        return userPhone;
    }

    @Override
    public String getApi() {
        return "api/app/user/send_code";
    }
}
