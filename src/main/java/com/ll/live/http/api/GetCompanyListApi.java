/*
 * Paged company list request filtered by companyName; it defaults to page 1 with 20 per page, and
 * chained setters can change each value.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetCompanyListApi implements IRequestApi {

    private String companyName;
    private int pageNum = 1;
    private int pageSize = 20;

    public GetCompanyListApi setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    /**
     * Page numbering here starts at 1, unlike GetChosenListApi, whose default is 0.
     */
    public GetCompanyListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetCompanyListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/info/company_list";
    }
}
