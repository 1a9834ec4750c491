/*
 * Searches companies by name, one page at a time, with chained setters for the page number and the
 * name.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 搜索公司
 */

public final class SearchCompanyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/search/company_list";
    }

    /*** 当前页码 */
    private int pageNum;
    /*** 每页大小 */
    private int pageSize = 20;
    /*** 公司名称 */
    private String companyName;

    public SearchCompanyApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public SearchCompanyApi setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }
}
