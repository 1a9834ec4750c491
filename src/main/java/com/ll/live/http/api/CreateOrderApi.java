/*
 * Request that creates a recharge order for a meal and a pay type; CreateOderBean holds the
 * returned order id and payment text.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public class CreateOrderApi implements IRequestApi {

    private String mealId;
    private int payType;

    public String getMealId() {
        return mealId;
    }

    /**
     * These setters return void, unlike most request classes here, so they cannot be chained.
     */
    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    @Override
    public String getApi() {
        return "api/app/meal/add_recharge";
    }

    /**
     * Implements Serializable so it can be passed as an Intent or Bundle extra.
     */
    public static class  CreateOderBean implements Serializable{
        private String orderId;
        private String payText;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPayText() {
            return payText;
        }

        public void setPayText(String payText) {
            this.payText = payText;
        }
    }
}
