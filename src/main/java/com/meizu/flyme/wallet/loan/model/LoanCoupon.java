/*
 * Holds one loan or repayment coupon offer as parsed by fastjson, and answers two display
 * questions about it. The annotated fields take their JSON keys from the annotations, and
 * activity_id binds under its own name. shouldShowDetail and available read only the stored
 * strings, so the answers hold only after deserialization or the setters have filled them.
 */
package com.meizu.flyme.wallet.loan.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class LoanCoupon {
    /**
     * Key that available() requires to be non-empty.
     */
    private String activity_id;
    /**
     * Has no JSONField name, so it is bound only under its own property name.
     */
    private Type couponType;
    /**
     * Amount kept as text; available() also requires it to be non-empty.
     */
    @JSONField(name = "face_value")
    private String couponAmount;
    @JSONField(name = "face_unit")
    private String couponUnit;
    @JSONField(name = "title")
    private String couponTitle;
    @JSONField(name = "memo")
    private String couponDesc;
    @JSONField(name = "detail_url")
    private String couponDetailUrl;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public Type getCouponType() {
        return couponType;
    }

    public void setCouponType(Type couponType) {
        this.couponType = couponType;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponUnit() {
        return couponUnit;
    }

    public void setCouponUnit(String couponUnit) {
        this.couponUnit = couponUnit;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponDetailUrl() {
        return couponDetailUrl;
    }

    public void setCouponDetailUrl(String couponDetailUrl) {
        this.couponDetailUrl = couponDetailUrl;
    }

    /**
     * True only when couponDetailUrl is neither null nor "", so a coupon without a detail link
     * hides the detail entry.
     */
    public boolean shouldShowDetail() {
        return !TextUtils.isEmpty(couponDetailUrl);
    }

    /**
     * Both activity_id and couponAmount must be non-empty; for example activity_id "12" with a
     * null face_value gives false.
     */
    public boolean available() {
        return !TextUtils.isEmpty(activity_id) && !TextUtils.isEmpty(couponAmount);
    }

    @Override
    public String toString() {
        return "LoanCoupon{" +
                "activity_id='" + activity_id + '\'' +
                ", couponType=" + couponType +
                ", couponAmount='" + couponAmount + '\'' +
                ", couponUnit='" + couponUnit + '\'' +
                ", couponTitle='" + couponTitle + '\'' +
                ", couponDesc='" + couponDesc + '\'' +
                ", couponDetailUrl='" + couponDetailUrl + '\'' +
                '}';
    }

    /**
     * Kinds of coupon; couponType holds one of these or null.
     */
    public enum Type {
        LOAN, REPAY,
    }
}
