/*
 * Resets a password for a phone number. Both password setters store an upper-cased MD5 hex digest
 * of their input instead of the raw text.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;
import com.ll.live.util.cipher.Md5;

/**
 * @Describe 重置密码
 */

public final class ResetPasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/user/reset_password";
    }

    /*** 手机号 */
    private String userPhone;
    /*** 确认密码 */
    private String confirmPassword;
    /*** 新密码 */
    private String resetPassword;

    public ResetPasswordApi setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public ResetPasswordApi setConfirmPassword(String password) {
        // Md5.MD5 output is upper-cased, so equal inputs to both setters give identical strings,
        // and the server can compare confirmation against new password.
        this.confirmPassword = Md5.MD5(password).toUpperCase();
        return this;
    }

    public ResetPasswordApi setResetPassword(String password) {
        this.resetPassword = Md5.MD5(password).toUpperCase();
        return this;
    }
}
