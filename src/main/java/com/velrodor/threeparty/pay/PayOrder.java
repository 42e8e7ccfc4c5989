/*
 * Immutable description of one payment, which callers build step by step and hand to
 * UPPay.startPay. The Builder collects the values, and build checks the required ones before they
 * are copied into final fields. PayService later reads those fields to form the credential request
 * URL.
 */
package com.velrodor.threeparty.pay;

import android.text.TextUtils;

public final class PayOrder {
    final double fee;
    final String org;
    final String orderNo;
    final String openId;
    final String openPlat;
    final String payChannel;
    final String orderName;
    final String orderDesc;
    final String extra;

    /**
     * Copies every builder field once, so later setter calls on the same builder do not change an
     * order already built.
     */
    private PayOrder(Builder builder) {
        org = builder.org;
        payChannel = builder.payChannel;
        orderNo = builder.orderNo;
        orderName = builder.orderName;
        orderDesc = builder.orderDesc;
        fee = builder.fee;
        extra = builder.extra;
        openId = builder.openId;
        openPlat = builder.openPlat;
    }

    public static class Builder {
        /**
         * org is fixed by the Builder constructor, and no setter changes it afterwards.
         */
        final String org;
        String payChannel;
        String orderNo;
        String orderName;
        String orderDesc;
        double fee;
        String extra;
        String openId;
        String openPlat;

        public Builder(String org) {
            this.org = org;
        }

        public Builder setPayChannel(String payChannel) {
            this.payChannel = payChannel;
            return this;
        }

        public Builder setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        /**
         * 商品名称
         */
        public Builder setOrderName(String orderName) {
            this.orderName = orderName;
            return this;
        }

        /**
         * 商品描述
         */
        public Builder setOrderDesc(String orderDesc) {
            this.orderDesc = orderDesc;
            return this;
        }

        /**
         * build does not check fee. It is sent as Double's decimal text, so 0.01 reaches the
         * server as "0.01".
         */
        public Builder setFee(double fee) {
            this.fee = fee;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setOpenPlat(String openPlat) {
            this.openPlat = openPlat;
            return this;
        }

        /**
         * Checks org, order number, name, description and openId in that order. It throws
         * IllegalArgumentException naming the first one that is null or empty. payChannel and
         * openPlat are not required here.
         */
        public PayOrder build() {
            if (TextUtils.isEmpty(org)) {
                throw new IllegalArgumentException("org is empty");
            }
            if (TextUtils.isEmpty(orderNo)) {
                throw new IllegalArgumentException("order no is empty");
            }
            if (TextUtils.isEmpty(orderName)) {
                throw new IllegalArgumentException("order name is empty");
            }
            if (TextUtils.isEmpty(orderDesc)) {
                throw new IllegalArgumentException("order description is empty");
            }
            if (TextUtils.isEmpty(openId)) {
                throw new IllegalArgumentException("openid is empty");
            }

            return new PayOrder(this);
        }
    }
}
