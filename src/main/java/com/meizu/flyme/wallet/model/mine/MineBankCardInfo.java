/*
 * Carries data for one bank card: bank name and payment type strings, a last-four string, numeric
 * type and index values, an icon URL string, an unbind flag, a phone string and three long
 * timestamps. It is a passive holder: every field has a getter and setter, nothing is checked or
 * computed, and several accessors are declared before the fields they read.
 */
package com.meizu.flyme.wallet.model.mine;

/**
 * Desc 我的界面的银行卡显示信息
 */
public class MineBankCardInfo {

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNoLast4() {
        return bankNoLast4;
    }

    public void setBankNoLast4(String bankNoLast4) {
        this.bankNoLast4 = bankNoLast4;
    }

    /**
     * A raw int with no constants defined for its values here, so its meaning is set by whoever
     * fills it.
     */
    public int getBankAccType() {
        return bankAccType;
    }

    public void setBankAccType(int bankAccType) {
        this.bankAccType = bankAccType;
    }

    public long getBankAccNoIndex() {
        return bankAccNoIndex;
    }

    public void setBankAccNoIndex(long bankAccNoIndex) {
        this.bankAccNoIndex = bankAccNoIndex;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    /** 银行名称*/
    private String bankName;
    /** 银行卡种类*/
    private String paymentType;
    /** 卡后四位*/
    private String bankNoLast4;
    /** 银行卡号后四位是否能展示*/
    private int bankAccType;
    /**银行卡序号*/
    private long bankAccNoIndex;
    /**银行卡icon，URL*/
    private String bankIcon;
    /**是否允许解绑*/
    private boolean allowUnbind;
    /**手机号*/
    private String phone;

    /**
     * These three longs read 0 when never set, and the class attaches no unit or time zone to
     * them.
     */
    private long st;//绑卡时间
    private long dt;//借款最迟才款时间
    private long mt;//最迟还款时间


    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    /**
     * False by default, so a card with no value set here reads as not allowing unbind.
     */
    public boolean isAllowUnbind() {
        return allowUnbind;
    }

    public void setAllowUnbind(boolean allowUnbind) {
        this.allowUnbind = allowUnbind;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public long getMt() {
        return mt;
    }

    public void setMt(long mt) {
        this.mt = mt;
    }
}
