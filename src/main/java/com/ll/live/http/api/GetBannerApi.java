/*
 * Request for the banner list that always sends num as 5.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetBannerApi implements IRequestApi {
    private int num = 5;

    @Override
    public String getApi() {
        return "api/app/info/banner_list";
    }
}
