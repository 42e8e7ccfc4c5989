/*
 * Insurance product bean; besides its accessors it derives two values: isFree from minPrice, and
 * getDetailIntent from the JSON stored in detailContent.
 */
package com.meizu.flyme.wallet.model.block;

import android.content.Intent;
import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.CommonSysUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Insurance product of the older flat block format (sibling of FinanceInfo). detailContent is a
 * JSON object string whose "intent" entry opens the product page.
 */
public class InsuranceInfo extends BaseBusinessInfo {
    private String productId;
    private String name;
    private String cpName;
    private String imgUrl;
    /**
     * Lowest price as a double; isFree compares it with exactly 0.
     */
    private double minPrice;
    private String periodDesc;
    /**
     * Tag texts; the setter stores the given list reference, and the getter returns it, so callers
     * share one list.
     */
    private List<String> marks;
    private String detailContent;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Only a price of exactly 0 is free.
     */
    public boolean isFree() {
        // Exact comparison: 0.0 and -0.0 count as free, but 0.001 does not.
        return minPrice == 0;
    }

    public String getPeriodDesc() {
        return periodDesc;
    }

    public void setPeriodDesc(String periodDesc) {
        this.periodDesc = periodDesc;
    }

    public List<String> getMarks() {
        return marks;
    }

    public void setMarks(List<String> marks) {
        this.marks = marks;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    /**
     * Returns null when there is no detail content.
     */
    public Intent getDetailIntent() {
        if (TextUtils.isEmpty(detailContent)) {
            return null;
        }
        // Starts empty, so malformed JSON still reaches getIntent with an empty string rather than
        // null.
        String intentStr = "";
        try {
            // optString gives an empty string when "intent" is missing, so {"title":"x"} yields
            // ""; text that is not a JSON object throws JSONException, which is caught and leaves
            // intentStr empty.
            intentStr = new JSONObject(detailContent).optString("intent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Whatever CommonSysUtils.getIntent returns for an empty or bad string is passed on
        // unchanged.
        return CommonSysUtils.getIntent(intentStr);
    }
}
