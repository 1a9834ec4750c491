package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 用户信息
 */

public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/info";
    }

    /**
     * Empty response type; no user fields are mapped here.
     */
    public final class Bean {
    }
}
