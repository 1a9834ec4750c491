/*
 * Asks for a page of drama watch history in a date range, using four public string fields that the
 * caller sets.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 片花记录
 */

public class WatchHistoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/video/play_drama_list";
    }
    public String pageNum;
    public String pageSize;
    public String startDate;
    public String endDate;

}
