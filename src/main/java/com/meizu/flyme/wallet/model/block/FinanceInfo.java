/*
 * Holds the flat fields of a financial product through plain getters and setters, with no
 * validation or cross-field checks. The two JSON strings, buyContent and detailContent, are stored
 * as text. They are turned into an Intent only when getBuyIntent or getDetailIntent is called, and
 * each call parses afresh through CommonSysUtils.getIntent. The matching JSON setter must
 * therefore run before an intent getter, and a later setter call changes the next Intent built.
 */
package com.meizu.flyme.wallet.model.block;

import android.content.Intent;

import com.meizu.flyme.wallet.utils.CommonSysUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product model built from flat fields. The detail and buy targets are JSON strings that are
 * parsed into an Intent only when requested.
 */
public class FinanceInfo extends BaseBusinessInfo {

    /**
     * A fixed productType code. No method in this class reads it.
     */
    public final static int PRODUCT_M_HUO_BAO = 102;
    /**
     * Raw JSON text for the purchase target. Only its top-level "intent" string is used, and only
     * by getBuyIntent.
     */
    private String buyContent;
    /**
     * Raw JSON text for the detail target, read the same way by getDetailIntent.
     */
    private String detailContent;
    private boolean allowRedeem;
    private String cpName;
    private int salesStatus;
    /**
     * totalAmount and remainAmount are set independently, so nothing here keeps remainAmount
     * within totalAmount.
     */
    private int totalAmount;
    private int remainAmount;
    private String duringUnit;
    /**
     * Both sale times are stored as given. No method compares them or checks that the begin time
     * comes before the end time.
     */
    private long beginSaleTime;
    private long endSaleTime;
    private String desc;
    private float yearProfitRate;
    private float floatYearProfitRate;
    /**
     * minInvestAmount and maxInvestAmount are likewise stored without being checked against each
     * other.
     */
    private float minInvestAmount;
    private float maxInvestAmount;
    private String productDescUrl;
    private long productId;
    private int duringNum;
    /**
     * The HotLevel constants name the values 0 and 1, but setHotLevel stores any int unchanged.
     */
    private int hotLevel;
    private int schedule;
    private int productType;
    private String name;
    private int redeemType;
    private String title;
    private String mark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAllowRedeem() {
        return allowRedeem;
    }

    public void setAllowRedeem(boolean allowRedeem) {
        this.allowRedeem = allowRedeem;
    }

    public long getBeginSaleTime() {
        return beginSaleTime;
    }

    public void setBeginSaleTime(long beginSaleTime) {
        this.beginSaleTime = beginSaleTime;
    }

    public long getEndSaleTime() {
        return endSaleTime;
    }

    public void setEndSaleTime(long endSaleTime) {
        this.endSaleTime = endSaleTime;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDuringUnit() {
        return duringUnit;
    }

    public void setDuringUnit(String duringUnit) {
        this.duringUnit = duringUnit;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getProductDescUrl() {
        return productDescUrl;
    }

    public void setProductDescUrl(String productDescUrl) {
        this.productDescUrl = productDescUrl;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getDuringNum() {
        return duringNum;
    }

    public void setDuringNum(int duringNum) {
        this.duringNum = duringNum;
    }

    public int getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(int remainAmount) {
        this.remainAmount = remainAmount;
    }

    public int getRedeemType() {
        return redeemType;
    }

    public void setRedeemType(int redeemType) {
        this.redeemType = redeemType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getSalesStatus() {
        return salesStatus;
    }

    public void setSalesStatus(int salesStatus) {
        this.salesStatus = salesStatus;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getHotLevel() {
        return hotLevel;
    }

    public void setHotLevel(int hotLevel) {
        this.hotLevel = hotLevel;
    }

    public float getYearProfitRate() {
        return yearProfitRate;
    }

    public void setYearProfitRate(float yearProfitRate) {
        this.yearProfitRate = yearProfitRate;
    }

    public float getFloatYearProfitRate() {
        return floatYearProfitRate;
    }

    public void setFloatYearProfitRate(float floatYearProfitRate) {
        this.floatYearProfitRate = floatYearProfitRate;
    }

    public float getMinInvestAmount() {
        return minInvestAmount;
    }

    public void setMinInvestAmount(float investAmount) {
        this.minInvestAmount = investAmount;
    }

    public float getMaxInvestAmount() {
        return maxInvestAmount;
    }

    public void setMaxInvestAmount(float maxInvestAmount) {
        this.maxInvestAmount = maxInvestAmount;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getBuyContent() {
        return buyContent;
    }

    public void setBuyContent(String buyContent) {
        this.buyContent = buyContent;
    }

    /**
     * Parses detailContent each time it is called. If the "intent" key is missing, optString
     * yields "". On a JSONException the "" default is kept as well, so getIntent receives an empty
     * string.
     */
    public Intent getDetailIntent() {
        // This "" start value is what reaches getIntent when detailContent is null, because the
        // parse is then skipped.
        String intent = "";
        try {
            // optString returns "" rather than throwing when the key is absent or its value is
            // JSON null.
            if (detailContent != null) {
                // Text that is not a JSON object, such as "abc" or "[1]", makes the constructor
                // throw and skips the assignment. An object like {"intent":"x"} yields "x".
                intent = new JSONObject(detailContent).optString("intent");
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed, so callers never see a JSONException from
            // this method and get whatever getIntent returns for "".
            e.printStackTrace();
        }
        // Nothing is cached. Each call re-parses the current detailContent and builds a new result
        // from it.
        return CommonSysUtils.getIntent(intent);
    }

    /**
     * Same parsing as getDetailIntent but reads buyContent. The two contents are independent, so
     * one can resolve while the other does not.
     */
    public Intent getBuyIntent() {
        String intent = "";
        try {
            if (buyContent != null) {
                // Only the top-level "intent" key is read, and any other keys in buyContent are
                // ignored.
                intent = new JSONObject(buyContent).optString("intent");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null or unparsable buyContent leaves intent at "", the same as in the detail path.
        return CommonSysUtils.getIntent(intent);
    }

    /**
     * Values for the hotLevel field. The field's default of 0 equals RECOMAND.
     */
    public static class HotLevel {
        public static final int RECOMAND = 0;
        /**
         * HOT is the only level other than the default 0.
         */
        public static final int HOT = 1;
    }

}
