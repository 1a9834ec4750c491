/*
 * Request that adds a drama to the user's collection; dramaId, empty by default, is sent as a
 * parameter.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class DramaCollectApi implements IRequestApi {

    private String dramaId = "";

    public DramaCollectApi setDramaId(String dramaId) {
        this.dramaId = dramaId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/dramas/add_collect";
    }
}
