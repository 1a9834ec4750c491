/*
 * Request for a single video by id; the id field stays null until setId is called.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetSingleVideoApi implements IRequestApi {

    private String id;

    public GetSingleVideoApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/video/one";
    }
}
