/*
 * Holds one loan item as a Base, whose detailContent is JSON text carrying an intent, and a
 * Business with display text, a name, colour marks and an amount with its unit and description.
 * getDetailIntent parses the base JSON and builds an Intent through CommonSysUtils.getIntent.
 * Unlike Insurance, nothing here overrides the c_mark filtering, so the inherited behaviour
 * applies as it stands.
 */
package com.meizu.flyme.wallet.model.block;

import android.content.Intent;
import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.CommonSysUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Loan extends BaseBusinessInfo {

    /**
     * Both parts start null and are only filled through their setters.
     */
    private Base base;
    private Business business;

    /**
     * Display data with no parsing: amount is a float kept apart from amountUnit and amountDesc,
     * so joining them into one label is up to whoever reads them.
     */
    public static class Business {
        private String content;
        private String name;
        private List<ColorMark> marks;
        private float amount;
        private String amountUnit;
        private String amountDesc;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getAmountUnit() {
            return amountUnit;
        }

        public void setAmountUnit(String amountUnit) {
            this.amountUnit = amountUnit;
        }

        public String getAmountDesc() {
            return amountDesc;
        }

        public void setAmountDesc(String amountDesc) {
            this.amountDesc = amountDesc;
        }
    }

    /**
     * detailContent is expected to be JSON object text with an "intent" key.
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
     * Returns null without a base or with empty detailContent; otherwise passes the "intent" value
     * to CommonSysUtils.getIntent, where a missing key or malformed JSON both reach it as an empty
     * string.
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
