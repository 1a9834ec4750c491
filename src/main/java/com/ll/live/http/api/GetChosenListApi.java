/*
 * Paged request for the trailers list; pageNum is 0 unless set, and pageSize is fixed at 20.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetChosenListApi implements IRequestApi {

    private int pageNum;
    private int pageSize = 20;

    public GetChosenListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/dramas/trailers_list";
    }
}
