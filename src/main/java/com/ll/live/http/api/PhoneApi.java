/*
 * Changes the account phone, sending the new number and its code; VerifyCodeApi sends the same two
 * fields to check_code.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 修改手机号
 */

public final class PhoneApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/user/update_phone";
    }

    /** 用户名 */
    private String userPhone;
    /** 验证码 */
    private String code;

    public PhoneApi setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public PhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

}
