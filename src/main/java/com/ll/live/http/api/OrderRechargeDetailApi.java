/*
 * Request for the detail of one recharge order. setId returns this, so a call reads new
 * OrderRechargeDetailApi().setId(id). OrderDetail carries the beans credited, the money paid, the
 * payment state, date, payment method and trade number.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 充值详情
 */

public final class OrderRechargeDetailApi implements IRequestApi {

    private String id;

    public OrderRechargeDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/order/recharge_desc";
    }

    public static class OrderDetail {
        /** 订单号 */
        private String id;
        /** 到账Y豆 */
        private int orderNum;
        /** 支付金额（元） */
        private String orderMoney;
        /** 1 待支付，其他为已支付 */
        private int orderState;
        /**
         * Kept as the server's string, with no parsing.
         */
        private String orderDate;
        /** 支付方式：1 支付宝，其他为微信 */
        private int orderType;
        /** 交易号 */
        private String orderNo;

        public String getId() {
            return id;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public int getOrderState() {
            return orderState;
        }

        public String getOrderDate() {
            return orderDate;
        }

        /**
         * Despite the name, this is the payment method, not the order kind used by OrderListApi.
         */
        public int getOrderType() {
            return orderType;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
