/*
 * Asks for a page of liked videos in a date range; all four parameters are public strings that the
 * caller sets directly.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 点赞列表
 */

public class MyLoveApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/video/like_list";
    }
    public String pageNum;
    public String pageSize;
    public String startDate;
    public String endDate;

}
