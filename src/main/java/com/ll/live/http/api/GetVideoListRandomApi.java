/*
 * Request for a random video list scoped by a device id and a company id; each stays null unless
 * its chained setter is called.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetVideoListRandomApi implements IRequestApi {


    private String deviceId;
    private String companyId;


    public GetVideoListRandomApi setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }


    public GetVideoListRandomApi setCompanyId(String companyId) {
        this.companyId = companyId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/video/random_list";
    }
}
