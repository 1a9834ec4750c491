/*
 * Posts a video id and a device id to play_video, the same path that PlayVideoApi uses, but
 * without a duration.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class VideoPlayerApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/video/play_video";
    }

    /*** videoId */
    private String videoId;
    /*** deviceId */
    private String deviceId;

    public VideoPlayerApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public VideoPlayerApi setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

}
