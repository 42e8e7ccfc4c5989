/*
 * Gathers the returned configuration in one Serializable object: ad config, system and keep-alive
 * settings, a system timestamp, common config, notification settings, game banners and recommends,
 * and ongoing notifications. Fields take their JSON key from the field name, except
 * ongoingNotifications, which maps from residentNotice. Any section missing from the response
 * stays null, and systemTime stays 0.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;
import com.meizu.flyme.wallet.live.LiveConfigBean;

import java.io.Serializable;
import java.util.List;

/**
 * 返回的配置信息
 */
public class ConfigBean implements Serializable {
    private List<AdConfigBean> adConfig;//首页广告配置数据
    private SystemConfigBean systemConfig;//系统配置信息
    private LiveConfigBean keepAliveConfig;//系统保活配置
    private long systemTime;//系统当前的时间戳
    private CommonConfigBean commonConfig; //通用配置

    private NotificationBeanList noticeConfig;  //通知栏配置信息

    /**
     * gameBanners and gameRecommends share GameConfigBean, so the same fields describe both
     * carousel images and icon entries.
     */
    private List<GameConfigBean> gameBanners;  //游戏栏 轮播图
    private List<GameConfigBean> gameRecommends; //游戏栏  图标入口

    /**
     * The JSON key residentNotice differs from the field name. Renaming the field leaves parsing
     * unchanged, while changing the annotation value changes which key is read.
     */
    @SerializedName("residentNotice")
    private List<OngoingNotificationBean> ongoingNotifications;  //常驻通知栏信息列表 list

    public List<AdConfigBean> getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(List<AdConfigBean> adConfig) {
        this.adConfig = adConfig;
    }

    public SystemConfigBean getSystemConfig() {
        return systemConfig;
    }

    public void setSystemConfig(SystemConfigBean systemConfig) {
        this.systemConfig = systemConfig;
    }

    public LiveConfigBean getKeepAliveConfig() {
        return keepAliveConfig;
    }

    public void setKeepAliveConfig(LiveConfigBean keepAliveConfig) {
        this.keepAliveConfig = keepAliveConfig;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public CommonConfigBean getCommonConfig() {
        return commonConfig;
    }

    public void setCommonConfig(CommonConfigBean commonConfig) {
        this.commonConfig = commonConfig;
    }

    public NotificationBeanList getNoticeConfig() {
        return noticeConfig;
    }

    public void setNoticeConfig(NotificationBeanList noticeConfig) {
        this.noticeConfig = noticeConfig;
    }

    public List<GameConfigBean> getGameBanners() {
        return gameBanners;
    }

    public void setGameBanners(List<GameConfigBean> gameBanners) {
        this.gameBanners = gameBanners;
    }

    public List<GameConfigBean> getGameRecommends() {
        return gameRecommends;
    }

    public void setGameRecommends(List<GameConfigBean> gameRecommends) {
        this.gameRecommends = gameRecommends;
    }

    public List<OngoingNotificationBean> getOngoingNotifications() {
        return ongoingNotifications;
    }

    public void setOngoingNotifications(List<OngoingNotificationBean> ongoingNotifications) {
        this.ongoingNotifications = ongoingNotifications;
    }
}
