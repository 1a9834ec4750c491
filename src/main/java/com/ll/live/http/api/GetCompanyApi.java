/*
 * Paged request for one company's dramas; chained setters override the defaults of page 1, 20 per
 * page and sort type 0.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetCompanyApi implements IRequestApi {

    private String companyId;
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Sort order code, sent unchanged; it is 0 when never set.
     */
    private int sortType;//排序方式

    public GetCompanyApi setCompanyId(String companyId) {
        this.companyId = companyId;
        return this;
    }

    /**
     * Nothing here checks the value, so callers must pass a page number that is 1 or higher.
     */
    public GetCompanyApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetCompanyApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GetCompanyApi setSortType(int sortType) {
        this.sortType = sortType;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/dramas/company_dramas";
    }
}
