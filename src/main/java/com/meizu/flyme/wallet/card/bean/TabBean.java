/*
 * Describes one tab as Gson reads it from server JSON. Several server keys map onto differently
 * named fields through SerializedName: "id" to tabId, "sort" to position, "landingType" to urlType
 * and "iconInfo" to tipsIcon. Likewise "type" maps to tabType, "tabExtraType" to tabTypeName and
 * "h5Title" to tabTitle. The fields without the annotation are matched by their own names, such as
 * hasPop, popText, keepAlive and landingParam. The TAB_TYPE_ constants list the numbers 1 to 6.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabBean<T extends CardBaseBean> implements Serializable {
    public static final int TAB_TYPE_HOME = 1;
    public static final int TAB_TYPE_ME = 2;
    public static final int TAB_TYPE_SMAOYED = 3;
    public static final int TAB_TYPE_H5 = 4;
    public static final int TAB_TYPE_ANTI_FRAUD = 5;
    public static final int TAB_TYPE_INFORMATION = 6;

    @SerializedName("id")
    private int tabId;
    @SerializedName("name")
    private String tabName;
    @SerializedName("sort")
    private int position;
    /**
     * No SerializedName, so Gson fills it only from a "version" key.
     */
    private int version;

    /**
     * Server key "landingType"; stored as urlType and read through getUrlType.
     */
    @SerializedName("landingType")
    private int urlType;
    @SerializedName("iconInfo")
    private CardImageBean tipsIcon;
    private boolean hasPop;//：是否带有气泡
    @SerializedName("landingUrl")
    private String tabUrl;//"tab落地页url"
    private String popText;
    @SerializedName("type")
    private int tabType;// Tab类型
    @SerializedName("tabExtraType")
    private String tabTypeName;
    @SerializedName("h5Title")
    private String tabTitle;
    @SerializedName(value = "unselectedColor")
    private String normalTextColor;
    @SerializedName(value = "selectedColor")
    private String selectedTextColor;
    /**
     * The bubble start and end are longs, read from the "startTime" and "endTime" keys.
     */
    @SerializedName("startTime")
    private long tipsStartTime; //"气泡开始时间"
    @SerializedName("endTime")
    private long tipsEndTime; //"气泡结束时间"
    /**
     * Server key "displayTimes", exposed as getTipsClickTimes.
     */
    @SerializedName("displayTimes")
    private int tipsClickTimes;//气泡显示次数
    @SerializedName(value = "unselectedPicInfo")
    private CardImageBean normalIcon;//"Tab未选中icon"
    @SerializedName(value = "selectedPicInfo")
    private CardImageBean selectedIcon;//"Tab选中icon"

    /**
     * These three int fields have no SerializedName and are filled by JSON keys of the same name
     * or by the setters.
     */
    private int normalIconRes;
    private int selectedIconRes;
    private int topIconRes;

    /**
     * No annotation; read from a "showTips" key or set through setShowTips.
     */
    private boolean showTips;

    /**
     * keepAlive and its start and end times are matched by field name; the times are ints.
     */
    private boolean keepAlive;
    private int aliveStartTime;
    private int aliveEndTime;

    private String landingParam;
    /**
     * Holds the tab's card list and is filled from a "cardListBean" key or through the setter.
     */
    private CardListBean cardListBean;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }


    public CardImageBean getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(CardImageBean normalIcon) {
        this.normalIcon = normalIcon;
    }

    public CardImageBean getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(CardImageBean selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public void setNormalIconRes(int normalIconRes) {
        this.normalIconRes = normalIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public CardImageBean getTipsIcon() {
        return tipsIcon;
    }

    public void setTipsIcon(CardImageBean tipsIcon) {
        this.tipsIcon = tipsIcon;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }


    public CardListBean getCardListBean() {
        return cardListBean;
    }

    public void setCardListBean(CardListBean cardListBean) {
        this.cardListBean = cardListBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public long getTipsStartTime() {
        return tipsStartTime;
    }

    public void setTipsStartTime(long tipsStartTime) {
        this.tipsStartTime = tipsStartTime;
    }

    public long getTipsEndTime() {
        return tipsEndTime;
    }

    public void setTipsEndTime(long tipsEndTime) {
        this.tipsEndTime = tipsEndTime;
    }

    public int getTipsClickTimes() {
        return tipsClickTimes;
    }

    public void setTipsClickTimes(int tipsClickTimes) {
        this.tipsClickTimes = tipsClickTimes;
    }

    public String getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(String normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public String getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(String selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public boolean isHasPop() {
        return hasPop;
    }

    public void setHasPop(boolean hasPop) {
        this.hasPop = hasPop;
    }

    public String getTabTypeName() {
        return tabTypeName;
    }

    public void setTabTypeName(String tabTypeName) {
        this.tabTypeName = tabTypeName;
    }

    public String getLandingParam() {
        return landingParam;
    }

    public void setLandingParam(String landingParam) {
        this.landingParam = landingParam;
    }

    public String getPopText() {
        return popText;
    }

    public void setPopText(String popText) {
        this.popText = popText;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public int getAliveStartTime() {
        return aliveStartTime;
    }

    public void setAliveStartTime(int aliveStartTime) {
        this.aliveStartTime = aliveStartTime;
    }

    public int getAliveEndTime() {
        return aliveEndTime;
    }

    public void setAliveEndTime(int aliveEndTime) {
        this.aliveEndTime = aliveEndTime;
    }

    public int getTopIconRes() {
        return topIconRes;
    }

    public void setTopIconRes(int topIconRes) {
        this.topIconRes = topIconRes;
    }
}
