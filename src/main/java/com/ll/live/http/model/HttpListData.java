package com.ll.live.http.model;

import java.util.List;

/**
 * Reply envelope whose data is one page of a list.
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    public static class ListBean<T> {

        /** 当前页码（服务端原样返回） */
        private int pageNum;
        /** 总条数 */
        private int totalNum;
        /** 是否最后一页 */
        private boolean lastPage;
        /** 数据 */
        private List<T> list;

        public int getPageNum() {
            return pageNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public List<T> getList() {
            return list;
        }
    }
}
