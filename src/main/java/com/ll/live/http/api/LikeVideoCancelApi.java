/*
 * Request that removes a like from a video; videoId, empty by default, is sent as a parameter.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class LikeVideoCancelApi implements IRequestApi {

    private String videoId = "";

    public LikeVideoCancelApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/video/cancel_like";
    }
}
