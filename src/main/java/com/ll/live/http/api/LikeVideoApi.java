/*
 * Request that likes a video; videoId, empty until setVideoId is called, is sent as a parameter.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class LikeVideoApi implements IRequestApi {

    private String videoId = "";

    public LikeVideoApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/video/like_video";
    }
}
