/*
 * Request asking whether the user likes a video; videoId, empty by default, is sent as a
 * parameter.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class LikeVideoCheckApi implements IRequestApi {

    private String videoId = "";

    public LikeVideoCheckApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/video/check_like";
    }
}
