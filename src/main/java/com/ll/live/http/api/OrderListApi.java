/*
 * Request for one page of orders filtered by type, with OrderListBean holding a single row of the
 * list.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 订单列表
 */

public final class OrderListApi implements IRequestApi {

    /** 订单类型：0 全部，1 充值，2 消费（OrderListType） */
    private int orderType;
    private int pageNum;
    private int pageSize;

    /**
     * Arguments are type, page and size; for example, new OrderListApi(1, 1, 20) asks for the
     * first page of 20 recharge orders.
     */
    public OrderListApi(int type, int pageNum, int pageSize) {
        this.orderType = type;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getApi() {
        return "api/app/order/list";
    }

    public static class OrderListBean {
        private String orderId;
        /** 1 充值，其他为消费 */
        private int orderType;
        private String orderDesc;
        /** Y豆数量 */
        private int orderNum;
        private String createDate;

        public String getOrderId() {
            return orderId;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getOrderDesc() {
            return orderDesc;
        }

        public int getOrderNum() {
            // A count of beans, not a money amount.
            return orderNum;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
