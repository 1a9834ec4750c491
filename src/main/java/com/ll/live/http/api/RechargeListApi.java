/*
 * Requests one page of recharge packages, where each item has the shape of RechargeBean. The
 * paging values go through setters, while packageType is a public field with a default.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public class RechargeListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/meal/package_list";
    }

    /**
     * Both paging ints start at 0 until their setters run; unlike the search requests, no default
     * page size is given here.
     */
    private int pageNum;

    private int pageSize;

    /**
     * Starts at 1, so a request built without touching it asks for package type 1; callers may
     * overwrite it directly since it is public.
     */
    public int packageType = 1;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * One package: id and name, price kept as a String exactly as received, and int fields for the
     * give, num and odds amounts. It implements Serializable, so an item can be stored in a Bundle
     * or Intent as a Serializable.
     */
    public static class RechargeBean implements Serializable {

        /**套餐id */
        private String id;
        /** 赠送话费 */
        private int packageGive;
        /** 套餐名称 */
        private String packageName;
        /** 套餐话费 */
        private int packageNum;
        /** 话费赔率 */
        private int packageOdds;
        /** 套餐价格 */
        private String packagePrice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPackageGive() {
            return packageGive;
        }

        public void setPackageGive(int packageGive) {
            this.packageGive = packageGive;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getPackageNum() {
            return packageNum;
        }

        public void setPackageNum(int packageNum) {
            this.packageNum = packageNum;
        }

        public int getPackageOdds() {
            return packageOdds;
        }

        public void setPackageOdds(int packageOdds) {
            this.packageOdds = packageOdds;
        }

        public String getPackagePrice() {
            return packagePrice;
        }

        public void setPackagePrice(String packagePrice) {
            this.packagePrice = packagePrice;
        }
    }

}
