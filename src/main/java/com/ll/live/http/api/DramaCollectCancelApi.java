/*
 * Request that removes a drama from the user's collection; its dramaId field, empty by default, is
 * sent as a parameter.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class DramaCollectCancelApi implements IRequestApi {

    private String dramaId = "";

    public DramaCollectCancelApi setDramaId(String dramaId) {
        this.dramaId = dramaId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/dramas/cancel_collect";
    }
}
