/*
 * Finance product item on top of BaseBusinessInfo, made of a Base part and a Business part. Base
 * holds two JSON strings for the detail and buy actions. Business holds product data that fastjson
 * maps from snake_case keys through @JSONField. getDetailIntent and getBuyIntent each parse one
 * Base string, take its "intent" value and hand it to CommonSysUtils.getIntent. Both return null
 * without parsing when base or that string is missing.
 */
package com.meizu.flyme.wallet.model.block;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.wallet.utils.CommonSysUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Finance extends BaseBusinessInfo {
    /**
     * Both parts stay null until set, and the intent getters test base for null before using it.
     */
    private Base base;
    private Business business;

    public Base getBase() {
        return base;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    /**
     * Raw JSON text behind the two action intents; the outer getters parse these strings on each
     * call and read only their "intent" key.
     */
    public static class Base {
        private String detailContent;
        private String buyContent;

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
    }

    public static class Business {
        private int index;
        private String name;
        @JSONField(name="product_id")
        private long productId;
        @JSONField(name="product_type")
        private int productType;
        @JSONField(name ="cp_name")
        private String cpName;
        @JSONField(name ="cp_code")
        private String cpCode;
        @JSONField(name ="begin_sale_time")
        private long beginSaleTime;
        @JSONField(name ="end_sale_time")
        private long endSaleTime;
        /**
         * The Java names differ from the keys here: profit_rate fills yearProfitRate and
         * float_profit_rate fills floatYearProfitRate, so a search by key finds only the
         * annotation.
         */
        @JSONField(name = "profit_rate")
        private float yearProfitRate;
        @JSONField(name = "float_profit_rate")
        private float floatYearProfitRate;
        /**
         * Both expected-profit values are doubles, while the two profit rates above are floats.
         */
        @JSONField(name ="expected_per_profit")
        private double expectedPerProfit;
        @JSONField(name ="expected_per_float_profit")
        private double expectedPerFloatProfit;
        @JSONField(name ="during_num")
        private int duringNum;
        @JSONField(name ="during_unit")
        private String duringUnit;
        @JSONField(name ="hot_level")
        private int hotLevel;
        private int status;
        private String desc;
        private String title;
        @JSONField(name = "sub_name")
        private String subName;
        @JSONField(name = "product_desc")
        private String productDesc;
        /**
         * Read as a double, unlike the int counts around it.
         */
        @JSONField(name = "min_invest_amount")
        private double minInvestAmount;
        /**
         * No annotation, so the key is "marks"; the list stays null if the key is absent.
         */
        private List<ColorMark> marks;
        /**
         * user_limit_times maps to an int field.
         */
        @JSONField(name ="user_limit_times")
        private int userLimitTimes;
        private int schedule;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public String getCpName() {
            return cpName;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public String getCpCode() {
            return cpCode;
        }

        public void setCpCode(String cpCode) {
            this.cpCode = cpCode;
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

        public double getExpectedPerProfit() {
            return expectedPerProfit;
        }

        public void setExpectedPerProfit(double expectedPerProfit) {
            this.expectedPerProfit = expectedPerProfit;
        }

        public double getExpectedPerFloatProfit() {
            return expectedPerFloatProfit;
        }

        public void setExpectedPerFloatProfit(double expectedPerFloatProfit) {
            this.expectedPerFloatProfit = expectedPerFloatProfit;
        }

        public int getDuringNum() {
            return duringNum;
        }

        public void setDuringNum(int duringNum) {
            this.duringNum = duringNum;
        }

        public String getDuringUnit() {
            return duringUnit;
        }

        public void setDuringUnit(String duringUnit) {
            this.duringUnit = duringUnit;
        }

        public int getHotLevel() {
            return hotLevel;
        }

        public void setHotLevel(int hotLevel) {
            this.hotLevel = hotLevel;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public double getMinInvestAmount() {
            return minInvestAmount;
        }

        public void setMinInvestAmount(double minInvestAmount) {
            this.minInvestAmount = minInvestAmount;
        }

        public int getSchedule() {
            return schedule;
        }

        public void setSchedule(int schedule) {
            this.schedule = schedule;
        }

        public int getUserLimitTimes() {
            return userLimitTimes;
        }

        public void setUserLimitTimes(int userLimitTimes) {
            this.userLimitTimes = userLimitTimes;
        }

        public List<ColorMark> getMarks() {
            return marks;
        }

        public void setMarks(List<ColorMark> marks) {
            this.marks = marks;
        }
    }

    public Intent getDetailIntent() {
        String intentStr = "";
        // Returns null before any parsing when base is null or detailContent is null or empty.
        if (base == null || TextUtils.isEmpty(base.getDetailContent())) {
            return null;
        }
        try {
            // If the text is not a valid JSON object, the exception is printed and the empty
            // intentStr is passed on. optString also gives an empty string when "intent" is
            // missing.
            JSONObject json = new JSONObject(base.getDetailContent());
            intentStr = json.optString("intent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: detailContent {"intent":"x"} leads to CommonSysUtils.getIntent("x").
        return CommonSysUtils.getIntent(intentStr);
    }

    /**
     * Same steps as getDetailIntent applied to buyContent; the two differ only in which Base
     * string they read, so parsing changes need to go into both.
     */
    public Intent getBuyIntent() {
        String intentStr = "";
        // A null base or empty buyContent returns null without parsing.
        if (base == null || TextUtils.isEmpty(base.getBuyContent())) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(base.getBuyContent());
            intentStr = json.optString("intent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CommonSysUtils.getIntent(intentStr);
    }

}
