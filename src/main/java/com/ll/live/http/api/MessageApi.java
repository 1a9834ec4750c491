/*
 * Request for one page of system messages. Page number and size are fixed in the constructor and
 * have no setters, so each page needs a new instance.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 系统消息列表
 */

public final class MessageApi implements IRequestApi {

    private int pageNum;
    private int pageSize;

    public MessageApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getApi() {
        return "api/app/message/list";
    }
}
