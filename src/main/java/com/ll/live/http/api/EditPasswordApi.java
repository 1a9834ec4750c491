/*
 * Request that changes the account password; each setter stores the uppercased Md5.MD5 result, so
 * no field holds the typed text.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;
import com.ll.live.util.cipher.Md5;

public final class EditPasswordApi implements IRequestApi {

    private String oldPassword;

    private String confirmPassword;

    private String resetPassword;

    public EditPasswordApi setOldPassword(String password) {
        // Hashing happens when the value is set, so this object never keeps the raw value.
        this.oldPassword = Md5.MD5(password).toUpperCase();
        return this;
    }

    public EditPasswordApi setConfirmPassword(String password) {
        this.confirmPassword = Md5.MD5(password).toUpperCase();
        return this;
    }

    public EditPasswordApi setResetPassword(String password) {
        this.resetPassword =  Md5.MD5(password).toUpperCase();
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/user/update_password";
    }
}
