/*
 * Request for the detail of one unlock (consumption) order, selected by the id passed to setId.
 * OrderDetail holds the reply's order id, episode name, beans spent and creation date.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 解锁（消费）详情
 */

public final class OrderConsumptionDetailApi implements IRequestApi {

    private String id;

    /**
     * Not chainable, unlike OrderRechargeDetailApi.setId; set the id before sending the request.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return "api/app/order/consume_desc";
    }

    public static class OrderDetail {
        /** 订单号 */
        private String id;
        /** 解锁的剧集名 */
        private String videoName;
        /** 消耗Y豆 */
        private int orderPrice;
        /**
         * Kept as the server's string; no date parsing happens here.
         */
        private String createDate;

        public String getId() {
            return id;
        }

        public String getVideoName() {
            return videoName;
        }

        public int getOrderPrice() {
            return orderPrice;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
