/*
 * Play request carrying device id, video id and duration; each setter returns this, and the fields
 * are public, so they can also be set directly.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 播放视频
 */

public final class PlayVideoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/video/play_video";
    }

    public String deviceId;
    public String videoId;
    /**
     * Kept as a String, so callers format the number themselves; no unit is fixed in this class.
     */
    public String duration;

    public PlayVideoApi setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PlayVideoApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public PlayVideoApi setDuration(String duration) {
        this.duration = duration;
        return this;
    }


}
