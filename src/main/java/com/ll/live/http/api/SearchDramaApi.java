/*
 * Searches dramas by name, one page at a time; it follows the same paging pattern as
 * SearchCompanyApi.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 搜索片花
 */

public final class SearchDramaApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/search/drama_list";
    }

    /*** 当前页码 */
    private int pageNum;
    /*** 每页大小 */
    private int pageSize = 20;
    /*** 片花名称 */
    private String dramaName;

    public SearchDramaApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public SearchDramaApi setDramaName(String dramaName) {
        this.dramaName = dramaName;
        return this;
    }
}
