package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 追剧列表
 */

public class RunApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/dramas/collect_list";
    }
    /**
     * Paging is held as strings, as in MyLoveApi.
     */
    public String pageNum;
    public String pageSize;

}
