/*
 * Request for a drama's collect count; its id field, empty by default, is sent as a parameter.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetDramaCollectNumApi implements IRequestApi {

    private String id = "";

    public GetDramaCollectNumApi setId(String id) {
        this.id = id;
        return this;
    }
    @Override
    public String getApi() {
        return "api/app/dramas/dramas_collect_num";
    }
}
