/*
 * Request for trailer details; setDramaId fills the field named id, and that field is what gets
 * sent.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetDramaDetailApi implements IRequestApi {

    private String id;

    public GetDramaDetailApi setDramaId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/dramas/trailers_desc";
    }
}
