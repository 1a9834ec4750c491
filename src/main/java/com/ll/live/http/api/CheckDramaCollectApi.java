/*
 * Request asking whether a drama is collected; EasyHttp sends its dramaId field, which is empty
 * until set, as a parameter.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class CheckDramaCollectApi implements IRequestApi {

    private String dramaId = "";

    public CheckDramaCollectApi setDramaId(String dramaId) {
        this.dramaId = dramaId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/dramas/check_collect";
    }
}
