/*
 * Builds the login request for either password login or verification-code login, and defines
 * UserBean as the user record that login produces. Callers set the phone plus either a code or a
 * password through chained setters before the request is sent. getApi reads the code field at that
 * point, so setting a code changes which endpoint is hit.
 */
package com.ll.live.http.api;

import android.text.TextUtils;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 登录
 */

public final class LoginApi implements IRequestApi {

    @Override
    public String getApi() {
        // TextUtils.isEmpty treats both null and "" as empty, so a code of "" still goes to the
        // password endpoint; setCode("1234") goes to login_code instead.
        if (!TextUtils.isEmpty(code)) {
            return "api/app/user/login_code";
        }
        return "api/app/user/login";
    }

    /** 用户名 */
    private String userPhone;
    /** 验证码 */
    private String code;
    /** 密码 */
    private String password;

    public LoginApi setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public LoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Getter/setter holder for the logged-in user's id, token, name and phone, plus the teen-mode
     * int flag and the company id kept with it.
     */
    public final static class UserBean {

        /** 用户Uid */
        private String id;
        /** 用户Token */
        private String token;
        /** 用户名 */
        private String userName;
        /** 手机号 */
        private String userPhone;
        /** 是否开启青少年模式 */
        private int isYoung;
        /** 企业Id */
        private String youngCompanyId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public int getIsYoung() {
            return isYoung;
        }

        public void setIsYoung(int isYoung) {
            this.isYoung = isYoung;
        }

        public void setYoungCompanyId(String youngCompanyId) {
            this.youngCompanyId = youngCompanyId;
        }

        public String getYoungCompanyId() {
            return youngCompanyId;
        }
    }
}
