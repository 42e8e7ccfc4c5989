/*
 * Holds one insurance item as two parts: a Base whose detailContent is JSON text carrying an
 * intent, and a Business with the product's price, names, marks and period fields, bound through
 * fastjson field names. filterByCMark checks the business c_mark before falling back to the
 * inherited rule, and reads the step sensor state through the application context. getDetailIntent
 * turns the base JSON into an Intent through CommonSysUtils.getIntent. Base and business may each
 * be null, and both methods check for that before using them.
 */
package com.meizu.flyme.wallet.model.block;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.wallet.common.CommonInitManager;
import com.meizu.flyme.wallet.utils.CommonSysUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Insurance extends BaseBusinessInfo {

    /**
     * Both parts stay null until their setters run.
     */
    private Base base;
    private Business business;

    public static class Business {
        @JSONField(name = "product_id")
        private long productId;
        @JSONField(name = "min_price")
        private double minPrice;
        @JSONField(name = "cp_name")
        private String cpName;
        @JSONField(name = "img_url")
        private String imgUrl;
        @JSONField(name = "prod_desc")
        private String productDesc;
        @JSONField(name = "prod_simple_desc")
        private String productSimpleDesc;
        private String name;
        private String c_mark;
        private List<ColorMark> marks;
        private int period;
        private float amount;
        @JSONField(name = "period_desc")
        private String periodDesc;
        private int status;
        private String periodStr;

        /**
         * Free means a minimum price of exactly 0.0 in a double comparison, so 0.001 counts as
         * paid; an item whose price was never set keeps the default 0 and also reads as free.
         */
        public boolean isFree() {
            return minPrice == 0;
        }

        public String getC_mark() {
            return c_mark;
        }

        public void setC_mark(String c_mark) {
            this.c_mark = c_mark;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(double minPrice) {
            this.minPrice = minPrice;
        }

        public String getCpName() {
            return cpName;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public String getPeriodDesc() {
            return periodDesc;
        }

        public void setPeriodDesc(String periodDesc) {
            this.periodDesc = periodDesc;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public String getProductSimpleDesc() {
            return productSimpleDesc;
        }

        public void setProductSimpleDesc(String productSimpleDesc) {
            this.productSimpleDesc = productSimpleDesc;
        }

        public List<ColorMark> getMarks() {
            return marks;
        }

        public void setMarks(List<ColorMark> marks) {
            this.marks = marks;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public String getPeriodStr() {
            return periodStr;
        }

        public void setPeriodStr(String periodStr) {
            this.periodStr = periodStr;
        }
    }

    /**
     * Holds detailContent, a JSON text that getDetailIntent parses for its "intent" key.
     */
    public static class Base {

        private String detailContent;

        public String getDetailContent() {
            return detailContent;
        }

        public void setDetailContent(String detailContent) {
            this.detailContent = detailContent;
        }
    }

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
     * Returns true for any non-empty c_mark other than "step_counter", and for "step_counter" when
     * CommonSysUtils.isSensorOpen reports the sensor off; for example c_mark "vip" gives true,
     * while "step_counter" with the sensor on, a null business or an empty c_mark all fall through
     * to the inherited result.
     */
    @Override
    public boolean filterByCMark() {

        // a "step_counter" mark is only kept when the step sensor is on
        if (business != null && !TextUtils.isEmpty(business.getC_mark())) {
            if (!TextUtils.equals("step_counter", business.getC_mark())
                    || !CommonSysUtils.isSensorOpen(CommonInitManager.getAppContext())) {
                return true;
            }
        }

        return super.filterByCMark();
    }

    /**
     * Returns null when base or its detailContent is missing; otherwise reads the "intent" value
     * from the JSON text and hands it to CommonSysUtils.getIntent. optString yields "" when the
     * key is absent, and a parse failure is only printed, so in both cases an empty string is
     * passed on rather than null being returned.
     */
    public Intent getDetailIntent() {
        if (base != null && !TextUtils.isEmpty(base.getDetailContent())) {
            String intent = "";
            try {
                intent = new JSONObject(base.getDetailContent()).optString("intent");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return CommonSysUtils.getIntent(intent);
        }
        return null;
    }
}
