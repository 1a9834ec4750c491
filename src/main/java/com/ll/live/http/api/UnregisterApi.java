/*
 * Account deletion request; it has a fixed path and carries no parameters.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 注销
 */

public class UnregisterApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/user/log_off";
    }
}
