/*
 * Coupon item on top of BaseBusinessInfo with id, name, title, status, redirect and assignContent
 * fields, plus a nested fee record. getIntent reads the "intent" key from assignContent as JSON
 * and passes the value to CommonSysUtils.getIntent. All other members only store and return
 * values.
 */
package com.meizu.flyme.wallet.model.block;

import android.content.Intent;

import com.meizu.flyme.wallet.utils.CommonSysUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponInfo extends BaseBusinessInfo {
    private long couponId;
    private String name;
    private String title;

    private int status;
    private String clientRedirect;
    private String assignContent;

    private CouponFeeInfo couponFeeInfo;

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getClientRedirect() {
        return clientRedirect;
    }

    public void setClientRedirect(String clientRedirect) {
        this.clientRedirect = clientRedirect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAssignContent() {
        return assignContent;
    }

    public void setAssignContent(String assignContent) {
        this.assignContent = assignContent;
    }

    public CouponFeeInfo getCouponFeeInfo() {
        return couponFeeInfo;
    }

    public void setCouponFeeInfo(CouponFeeInfo couponFeeInfo) {
        this.couponFeeInfo = couponFeeInfo;
    }


    /**
     * Fee details: couponFeeType holds a type code, which the two constants name as 1 and 2.
     * reduceCost is a double while discount and maxReduceCost are ints.
     */
    public static class CouponFeeInfo {
        public static final int TYPE_REDUCE = 1;
        public static final int TYPE_DISCOUNT = 2;

        private int couponFeeType;
        private int discount;
        private int maxReduceCost;
        private double reduceCost;

        public int getCouponFeeType() {
            return couponFeeType;
        }

        public void setCouponFeeType(int couponFeeType) {
            this.couponFeeType = couponFeeType;
        }

        public double getReduceCost() {
            return reduceCost;
        }

        public void setReduceCost(double reduceCost) {
            this.reduceCost = reduceCost;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getMaxReduceCost() {
            return maxReduceCost;
        }

        public void setMaxReduceCost(int maxReduceCost) {
            this.maxReduceCost = maxReduceCost;
        }
    }

    /**
     * Unlike Finance's getters, there is no early null return. If assignContent is not valid JSON
     * object text, the exception is printed and the empty intentStr is passed on. optString also
     * yields an empty string when the key is missing.
     */
    public Intent getIntent() {
        String intentStr = "";
        try {
            // Example: assignContent {"intent":"abc"} makes intentStr "abc".
            JSONObject json = new JSONObject(assignContent);
            intentStr = json.optString("intent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CommonSysUtils.getIntent(intentStr);
    }
}
