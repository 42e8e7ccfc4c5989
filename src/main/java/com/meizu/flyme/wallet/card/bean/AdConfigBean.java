/*
 * Holds one ad placement's settings as read from JSON by Gson, plus the integer codes for each
 * placement kind. Three JSON keys are renamed on the way in: placementId fills adType, landingType
 * fills clickType and landingUrl fills clickUrl. Code that calls getAdType, getClickType or
 * getClickUrl therefore sees those server keys. Every field has a plain getter and setter with no
 * checks, and the class is Serializable so the whole object can be passed on.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdConfigBean implements Serializable {
    //首页feed中的native广告
    public static final int AD_TYPE_NATIVE_HOME = 1;
    //全局开屏界面大图广告
    public static final int AD_TYPE_SPLASH = 2;
    //全局插屏大图广告
    public static final int AD_TYPE_INTERSTITIAL = 3;
    //“我”页面的native广告
    public static final int AD_TYPE_NATIVE_ME = 4;
    //全局UU加载遮罩期间插屏广告
    public static final int AD_TYPE_INTERSTITIAL_UU = 5;
    //首页顶部ICON广告
    public static final int AD_TYPE_HOME_TOP_ICON = 6;
    //home首页浮动icon广告
    public static final int AD_TYPE_FLOAT_ICON = 7;
    //小图标广告
    public static final int AD_TYPE_SMALL_ICON = 8;
    //双列feed流
    public static final int AD_TYPE_2N = 9;
    /**
     * Code 10 has no label here; the codes 1 to 20 are distinct and have no gaps, so a new
     * placement kind takes 21 to avoid sharing a value with an existing one.
     */
    public static final int AD_TYPE_NATIVE_HOME2 = 10;
    //安全中心广告
    public static final int AD_TYPE_SECURITY = 11;
    //新版首页浮动icon广告
    public static final int AD_TYPE_FLOAT_ICON_NEW = 12;
    //游戏开屏广告
    public static final int AD_TYPE_GAME_SPLASH = 13;
    //游戏中插屏广告
    public static final int AD_TYPE_GAME_PLAYING_INTERSTITIAL = 14;
    //游戏激励视频广告
    public static final int AD_TYPE_GAME_REWARD_VIDEO = 15;
    //游戏banner广告
    public static final int AD_TYPE_GAME_BANNER = 16;
    //游戏退出时native广告
    public static final int AD_TYPE_GAME_EXIT_NATIVE = 17;
    //游戏加载时插屏广告
    public static final int AD_TYPE_GAME_LOADING_INTERSTITIAL = 18;
    //游戏全屏视频广告
    public static final int AD_TYPE_GAME_FULL_VIDEO = 19;
    //游戏列表流native广告
    public static final int AD_TYPE_GAME_LIST_NATIVE = 20;

    private int id;
    private int adId;
    /**
     * adType is filled only from the placementId key; a JSON key literally named adType would not
     * reach this field.
     */
    @SerializedName("placementId")
    private int adType;
    private long startTime;
    private long endTime;
    /**
     * Gson builds the object through the implicit no-arg constructor, so these initializers act as
     * fallbacks. When the JSON omits displaySort or displayPlaceInterval they stay 1 and 3, while
     * any value present, even 0, replaces them.
     */
    private int displaySort = 1;
    private int displayPlaceInterval = 3;
    private long requestTimeInterval;
    private String displayScene;
    /**
     * Null when the JSON has no audienceStatus key; the getter returns this same list, so changes
     * made through it show up here.
     */
    private List<Integer> audienceStatus;
    private int displayTimes;
    /**
     * Filled from landingType; it stays 1 when the key is absent, by the same no-arg constructor
     * rule as displaySort.
     */
    @SerializedName("landingType")
    private int clickType = 1;//点击跳转类型
    /**
     * Filled from landingUrl and null when that key is absent.
     */
    @SerializedName("landingUrl")
    private String clickUrl;//点击跳转的地址
    private CardImageBean image;
    /**
     * Gson matches by field name, so the JSON key must be isFullScreen; the setter's name follows
     * the bean convention and plays no part in parsing.
     */
    private boolean isFullScreen;// 是否全屏
    private int adDisplayStyle;// 大图广告样式

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getDisplaySort() {
        return displaySort;
    }

    public void setDisplaySort(int displaySort) {
        this.displaySort = displaySort;
    }

    public int getDisplayPlaceInterval() {
        return displayPlaceInterval;
    }

    public void setDisplayPlaceInterval(int displayPlaceInterval) {
        this.displayPlaceInterval = displayPlaceInterval;
    }

    public long getRequestTimeInterval() {
        return requestTimeInterval;
    }

    public void setRequestTimeInterval(long requestTimeInterval) {
        this.requestTimeInterval = requestTimeInterval;
    }

    public String getDisplayScene() {
        return displayScene;
    }

    public void setDisplayScene(String displayScene) {
        this.displayScene = displayScene;
    }

    public List<Integer> getAudienceStatus() {
        return audienceStatus;
    }

    public void setAudienceStatus(List<Integer> audienceStatus) {
        this.audienceStatus = audienceStatus;
    }

    public int getDisplayTimes() {
        return displayTimes;
    }

    public void setDisplayTimes(int displayTimes) {
        this.displayTimes = displayTimes;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public int getAdDisplayStyle() {
        return adDisplayStyle;
    }

    public void setAdDisplayStyle(int adDisplayStyle) {
        this.adDisplayStyle = adDisplayStyle;
    }

    /**
     * Includes ids, type, time window, display settings, scene, display times and the full-screen
     * flag, with each value wrapped in single quotes. Click target, image, audience and display
     * style are not part of the text.
     */
    @Override
    public String toString() {
        return "AdConfigBean{" +
                "id='" + id + '\'' +
                ", adId='" + adId + '\'' +
                ", adType='" + adType + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", displaySort='" + displaySort + '\'' +
                ", displayPlaceInterval='" + displayPlaceInterval + '\'' +
                ", requestTimeInterval='" + requestTimeInterval + '\'' +
                ", displayScene='" + displayScene + '\'' +
                ", displayTimes='" + displayTimes + '\'' +
                ", isFullScreen='" + isFullScreen + '\'' +
                '}';
    }
}
