/*
 * Same shape as PlayVideoApi, but it names a drama by dramaId and posts to play_drama with the
 * device id and duration.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 播放片花
 */

public final class PlayVideoPianHuaApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/dramas/play_drama";
    }

    public String deviceId;
    public String duration;
    public String dramaId;

    public PlayVideoPianHuaApi setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public PlayVideoPianHuaApi setDramaId(String dramaId) {
        this.dramaId = dramaId;
        return this;
    }

    public PlayVideoPianHuaApi setDuration(String duration) {
        this.duration = duration;
        return this;
    }


}
