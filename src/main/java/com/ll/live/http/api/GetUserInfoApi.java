/*
 * Request for user information. UserInfo holds the reply's profile, password flag, avatar,
 * balance, recharge total, young-mode flag and company id, and exposes each one only through a
 * getter.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 用户信息
 */

public final class GetUserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        // Unlike the other requests, this path has no api/app/ prefix.
        return "user/info";
    }

    /**
     * The user's profile, balance and young-mode state. isYoung is an int flag (1 = on).
     */
    public final static class UserInfo {

        /** 用户Uid */
        private String id;
        /** 用户名 */
        private String userName;
        /** 手机号 */
        private String userPhone;
        /** 是否已设置密码 */
        private boolean isPassword;
        /** 头像 */
        private String useImg;
        /** 余额（Y豆） */
        private int userBalance;
        /** 累计充值金额 */
        private int rechargeMoney;
        /** 是否开启青少年模式 */
        private int isYoung;
        /** 企业Id */
        private String youngCompanyId;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public boolean isPassword() {
            return isPassword;
        }

        public String getUseImg() {
            return useImg;
        }

        /**
         * An int count of beans, so no fractions are kept.
         */
        public int getUserBalance() {
            return userBalance;
        }

        public int getRechargeMoney() {
            return rechargeMoney;
        }

        /**
         * Returned as the raw int, so callers compare it themselves, for example getIsYoung() ==
         * 1.
         */
        public int getIsYoung() {
            return isYoung;
        }

        public String getYoungCompanyId() {
            return youngCompanyId;
        }
    }
}
