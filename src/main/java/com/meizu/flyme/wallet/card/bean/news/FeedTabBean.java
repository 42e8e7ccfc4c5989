/*
 * Holds one feed tab as Gson builds it from JSON, with each @SerializedName giving the JSON key
 * for the field beside it, so "id" fills tabId and "name" fills tabName. The int constants are the
 * tab-kind and source numbering that callers compare these numeric fields against, but nothing in
 * this class checks that a parsed value is one of them. Because it implements Serializable, an
 * instance can be put into a Bundle or Intent as one value.
 */
package com.meizu.flyme.wallet.card.bean.news;

import com.google.gson.annotations.SerializedName;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;

import java.io.Serializable;

/**
 * 信息流Tab实体类
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class FeedTabBean<T extends CardBaseBean> implements Serializable {

    // Tab kinds 1 and 2; any other number from the server matches neither constant.
    public static final int TAB_TYPE_H5 = 1; //h5tab类型
    public static final int TAB_TYPE_FEED = 2; //feed流tab类型

    // Content-source numbers meant for sourceType; 1 and 2 are the only values named here.
    public static final int SOURCE_TYPE_YOYO = 1;
    public static final int SOURCE_TYPE_BAIDU = 2;

    // Gson leaves a primitive int at 0 when its key is missing from the JSON, so a tab without
    // "id" reads back as tabId 0.
    @SerializedName("id")
    private int tabId;

    @SerializedName("name")
    private String tabName;

    @SerializedName("sort")
    private int sort;

    // Read together with landingUrl and landingParam, which stay null when their keys are absent.
    @SerializedName("landingType")
    private int landingType;

    @SerializedName("landingUrl")
    private String landingUrl;

    @SerializedName("landingParam")
    private String landingParam;

    @SerializedName("imgInfo")
    private CardImageBean imgInfo;

    @SerializedName("sourceType")
    private int sourceType;

    // Comes from a JSON array and stays null, not an empty array, when "labelType" is missing.
    @SerializedName("labelType")
    private int[] labelType;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getLandingType() {
        return landingType;
    }

    public void setLandingType(int landingType) {
        this.landingType = landingType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getLandingParam() {
        return landingParam;
    }

    public void setLandingParam(String landingParam) {
        this.landingParam = landingParam;
    }

    public CardImageBean getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(CardImageBean imgInfo) {
        this.imgInfo = imgInfo;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int[] getLabelType() {
        return labelType;
    }

    public void setLabelType(int[] labelType) {
        this.labelType = labelType;
    }

    // String fields are wrapped in single quotes, so a null name prints as 'null'; imgInfo is
    // printed through its own toString.
    @Override
    public String toString() {
        return "FeedTabBean{" +
                "tabId=" + tabId +
                ", tabName='" + tabName + '\'' +
                ", sort=" + sort +
                ", landingType=" + landingType +
                ", landingUrl='" + landingUrl + '\'' +
                ", landingParam='" + landingParam + '\'' +
                ", imgInfo=" + imgInfo +
                ", sourceType=" + sourceType +
                ", labelType=" + labelType +
                '}';
    }
}
