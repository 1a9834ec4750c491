/*
 * Checks a verification code for a phone number and posts both values to check_code through
 * chained setters.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 修改手机号验证
 */

public final class VerifyCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/user/check_code";
    }

    private String userPhone;

    private String code;

    public VerifyCodeApi setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public VerifyCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

}
