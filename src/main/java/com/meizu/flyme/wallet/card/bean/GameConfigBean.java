/*
 * Describes one game-area item, used both for carousel images and for icon entries. It carries an
 * id, texts and an image, an optional corner badge with a start time, end time and maximum show
 * count, and a landing target given as a type, a URL and a parameter string. Every member is a
 * plain getter/setter pair with no checks, so numbers default to 0 and references default to null
 * when absent.
 */
package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;

/**
 * 游戏栏 轮播图 & 游戏栏  图标入口
 */
public class GameConfigBean implements Serializable {
    private int id;                     //逻辑id
    private String title;               //主标题
    private String subtitle;            //副标题
    private CardImageBean image;       //轮播图
    private String buttonText;          //按钮文案

    /**
     * showTips is a separate flag; the icon, its time window and displayTimes describe the badge,
     * and this class never compares them with each other or with the clock.
     */
    private boolean showTips; //是否显示角标
    private CardImageBean icon; //角标
    private long iconStartTime; //角标开始时间
    private long iconEndTime; //角标结束时间
    private int  displayTimes; //角标最大展示次数

    /**
     * landingType is stored as a raw int with no range check, and landingUrl and landingParam may
     * each be null.
     */
    private int landingType;        //跳转类型
    private String landingUrl;      //跳转链接

    private String landingParam;//跳转参数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public CardImageBean getIcon() {
        return icon;
    }

    public void setIcon(CardImageBean icon) {
        this.icon = icon;
    }

    public long getIconStartTime() {
        return iconStartTime;
    }

    public void setIconStartTime(long iconStartTime) {
        this.iconStartTime = iconStartTime;
    }

    public long getIconEndTime() {
        return iconEndTime;
    }

    public void setIconEndTime(long iconEndTime) {
        this.iconEndTime = iconEndTime;
    }

    public int getDisplayTimes() {
        return displayTimes;
    }

    public void setDisplayTimes(int displayTimes) {
        this.displayTimes = displayTimes;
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
}
