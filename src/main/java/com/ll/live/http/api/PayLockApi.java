/*
 * Pays for one video, named by videoId, which can be set through the chaining setter or directly
 * because it is public.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public class PayLockApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/app/video/pay_video";
    }

    /**
     * 视频ID
     */
    public String videoId;

    public PayLockApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

}
