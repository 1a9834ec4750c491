/*
 * Request for the video list of one drama, identified by the dramaId field that setDramaId fills.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetVideoListApi implements IRequestApi {

    private String dramaId;

    public GetVideoListApi setDramaId(String dramaId) {
        this.dramaId = dramaId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/video/list";
    }
}
