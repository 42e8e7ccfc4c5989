/*
 * Describes one generic grid entry: a Base with JSON detail content that getDetailIntent turns
 * into an Intent, and a Business of plain title strings, a cp name, a detail URL and a main
 * suffix. The parsing path matches Loan and Insurance: read the "intent" key of detailContent,
 * then build the Intent with CommonSysUtils.getIntent. Base and business start null and are only
 * filled through their setters.
 */
package com.meizu.flyme.wallet.model.block;

import android.content.Intent;
import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.CommonSysUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UniversalGrid extends BaseBusinessInfo {

    private Base base;
    private Business business;

    /**
     * detailContent is expected to be JSON object text; anything else makes getDetailIntent fall
     * back to an empty intent string.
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

    /**
     * Plain strings with no parsing or defaults; detailUrl is only stored here and is not
     * consulted by getDetailIntent, which reads base instead.
     */
    public static class Business {
        private String mainTitle;
        private String subTitle;
        private String viceTitle;
        private String viceSubTitle;
        private String cpName;
        private String detailUrl;
        private String mainSuffix;

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getViceTitle() {
            return viceTitle;
        }

        public void setViceTitle(String viceTitle) {
            this.viceTitle = viceTitle;
        }

        public String getViceSubTitle() {
            return viceSubTitle;
        }

        public void setViceSubTitle(String viceSubTitle) {
            this.viceSubTitle = viceSubTitle;
        }

        public String getCpName() {
            return cpName;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getMainSuffix() {
            return mainSuffix;
        }

        public void setMainSuffix(String mainSuffix) {
            this.mainSuffix = mainSuffix;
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
     * Null comes back only when base is absent or detailContent is empty; a JSONException is
     * printed and the empty string still goes to CommonSysUtils.getIntent.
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
