/*
 * Holds the settings for one card notification as Gson reads them from JSON: title and subtitle
 * texts with highlighted keywords and their colours, a landing target, a timing window, display
 * and voice switches, and an optional list of special variants. Gson fills fields directly, not
 * through the getters, so each @SerializedName key decides which JSON key lands in a field whose
 * Java name differs. The class has an implicit no-argument constructor, which Gson runs, so keys
 * missing from the JSON leave suspensionTime at 3, notificationId at 1236 and priorLevel at 5.
 * Instances support Java serialization and a shallow clone.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Cloneable is implemented so that the clone override below can call Object.clone without it
 * throwing.
 */
public class NotificationBean implements Serializable, Cloneable {
    /**
     * 浮现开关
     */
    private boolean openSuspension;

    /**
     * 需要通知的类型
     */
    private int noticeType;
    /**
     * 通知模式
     */
    private int noticeTemplateType;
    /**
     * 浮现的时间，默认值为3
     */
    private int suspensionTime = 3;
    /**
     * 卡片通知id
     */
    @SerializedName("noticeId")
    private int notificationId = 1236;

    private boolean activeApp;
    /**
     * Read from the JSON key of the same name, unlike clickUrl and clickType, which come from the
     * landingUrl and landingType keys.
     */
    private String landingParam;

    /**
     * Separate from notificationId: this field is read from the key "id", while notificationId is
     * read from "noticeId".
     */
    private int id;

    private String title;

    private String subtitle;

    private String subtitleKeyword;

    /**
     * The JSON key subtitleColor fills this field, so callers use getSubtitleKeywordColor for a
     * value the JSON calls subtitleColor. Renaming the field only requires updating its accessors,
     * because the annotation fixes the key.
     */
    @SerializedName("subtitleColor")
    private String subtitleKeywordColor;

    private String titleKeyword;

    /**
     * Mapped from the JSON key titleColor. The field's spelling is matched by its getter and
     * setter, so a rename must change all three together, while the JSON side stays unaffected.
     */
    @SerializedName("titleColor")
    private String titleKeyWorldColor;

    private String buttonText;

    /**
     * The default of 5 survives only when the key is absent. An explicit 0 in the JSON replaces
     * it, so a missing priority and a zero priority are not the same.
     */
    private int priorLevel = 5;

    /**
     * The landingUrl key lands here. SpecialNoticeBean reads the same key into a field that is
     * itself named landingUrl.
     */
    @SerializedName("landingUrl")
    private String clickUrl;
    /**
     * Read from landingType. It is 0 when the key is missing, because this field has no
     * initializer.
     */
    @SerializedName("landingType")
    private int clickType;

    /**
     * 通知时间开始点
     */
    private int noticeStartTime;
    /**
     * 通知时间结束点
     */
    private int noticeEndTime;
    /**
     * 通知循环间隔
     */
    private int noticeInterval;

    /**
     * 卡片图像设置
     */
    private CardImageBean image;

    /**
     * true为显示公告栏
     */
    private boolean noticeBoardDisplay;

    /**
     * true显示消息中心
     */
    private boolean messageCenterDisplay;

    /**
     * 生效条件
     */
    private List<Integer> effectiveCondition;

    /**
     * true为支持消息语音化
     */
    private boolean messageVoice;
    /**
     * true是要播放语音
     */
    private boolean openNoticeVoice;

    /**
     * 图片位置
     */
    private int imagePosition;

    /**
     * Stays null when the JSON has no specialNotices key, so callers must check it before
     * iterating.
     */
    private List<SpecialNoticeBean> specialNotices;

    public int getNoticeTemplateType() {
        return noticeTemplateType;
    }

    public void setNoticeTemplateType(int noticeTemplateType) {
        this.noticeTemplateType = noticeTemplateType;
    }

    public String getLandingParam() {
        return landingParam;
    }

    public void setLandingParam(String landingParam) {
        this.landingParam = landingParam;
    }

    public boolean isActiveApp() {
        return activeApp;
    }

    public void setActiveApp(boolean activeApp) {
        this.activeApp = activeApp;
    }

    /**
     * Returns the stored list itself, not a copy. Changes made through it show in this bean and in
     * every clone that shares the list.
     */
    public List<SpecialNoticeBean> getSpecialNotices() {
        return specialNotices;
    }

    public void setSpecialNotices(List<SpecialNoticeBean> specialNotices) {
        this.specialNotices = specialNotices;
    }

    public boolean isMessageVoice() {
        return messageVoice;
    }

    public void setMessageVoice(boolean messageVoice) {
        this.messageVoice = messageVoice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleKeyword() {
        return titleKeyword;
    }

    public void setTitleKeyword(String titleKeyword) {
        this.titleKeyword = titleKeyword;
    }

    public String getTitleKeyWorldColor() {
        return titleKeyWorldColor;
    }

    public void setTitleKeyWorldColor(String titleKeyWorldColor) {
        this.titleKeyWorldColor = titleKeyWorldColor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitleKeyword() {
        return subtitleKeyword;
    }

    public void setSubtitleKeyword(String subtitleKeyword) {
        this.subtitleKeyword = subtitleKeyword;
    }

    public String getSubtitleKeywordColor() {
        return subtitleKeywordColor;
    }

    public void setSubtitleKeywordColor(String subtitleKeywordColor) {
        this.subtitleKeywordColor = subtitleKeywordColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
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

    public int getNoticeStartTime() {
        return noticeStartTime;
    }

    public void setNoticeStartTime(int noticeStartTime) {
        this.noticeStartTime = noticeStartTime;
    }

    public int getNoticeEndTime() {
        return noticeEndTime;
    }

    public void setNoticeEndTime(int noticeEndTime) {
        this.noticeEndTime = noticeEndTime;
    }

    public int getNoticeInterval() {
        return noticeInterval;
    }

    public void setNoticeInterval(int noticeInterval) {
        this.noticeInterval = noticeInterval;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public int getPriorLevel() {
        return priorLevel;
    }

    public void setPriorLevel(int priorLevel) {
        this.priorLevel = priorLevel;
    }

    public boolean isOpenSuspension() {
        return openSuspension;
    }

    public void setOpenSuspension(boolean openSuspension) {
        this.openSuspension = openSuspension;
    }

    public int getSuspensionTime() {
        return suspensionTime;
    }

    public void setSuspensionTime(int suspensionTime) {
        this.suspensionTime = suspensionTime;
    }

    public boolean isNoticeBoardDisplay() {
        return noticeBoardDisplay;
    }

    public void setNoticeBoardDisplay(boolean noticeBoardDisplay) {
        this.noticeBoardDisplay = noticeBoardDisplay;
    }

    public boolean isMessageCenterDisplay() {
        return messageCenterDisplay;
    }

    public void setMessageCenterDisplay(boolean messageCenterDisplay) {
        this.messageCenterDisplay = messageCenterDisplay;
    }

    public List<Integer> getEffectiveCondition() {
        return effectiveCondition;
    }

    public void setEffectiveCondition(List<Integer> effectiveCondition) {
        this.effectiveCondition = effectiveCondition;
    }

    public boolean isOpenNoticeVoice() {
        return openNoticeVoice;
    }

    public void setOpenNoticeVoice(boolean openNoticeVoice) {
        this.openNoticeVoice = openNoticeVoice;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    /**
     * Object.clone copies field by field. Primitives and String references are duplicated, while
     * image, effectiveCondition and specialNotices stay shared between the copy and the original,
     * so editing a list or an image through one is seen by the other. Because the class implements
     * Cloneable, the exception is not raised here, but the throws clause still forces callers to
     * handle it. The return type is narrowed so callers need no cast.
     */
    @Override
    public NotificationBean clone() throws CloneNotSupportedException {
        // The cast succeeds because Object.clone returns an object of this instance's runtime
        // class, which is a NotificationBean or a subclass of it.
        return (NotificationBean) super.clone();
    }

    public class SpecialNoticeBean implements Serializable{
        private CardImageBean picInfo;

        /**
         * Has no initializer, unlike the outer priorLevel of 5, so a missing key yields 0 here.
         */
        private int priorLevel;

        private String title;

        private String titleKeyword;

        private String titleColor;

        private String subtitle;

        private String subtitleKeyword;

        private String subtitleColor;

        private int landingType;

        private String landingUrl;

        private String landingParam;

        private String buttonText;

        /**
         * Has no counterpart in the outer class, which holds only buttonText.
         */
        private String buttonColor;

        public CardImageBean getPicInfo() {
            return picInfo;
        }

        public void setPicInfo(CardImageBean picInfo) {
            this.picInfo = picInfo;
        }

        public int getPriorLevel() {
            return priorLevel;
        }

        public void setPriorLevel(int priorLevel) {
            this.priorLevel = priorLevel;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleKeyword() {
            return titleKeyword;
        }

        public void setTitleKeyword(String titleKeyword) {
            this.titleKeyword = titleKeyword;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSubtitleKeyword() {
            return subtitleKeyword;
        }

        public void setSubtitleKeyword(String subtitleKeyword) {
            this.subtitleKeyword = subtitleKeyword;
        }

        public String getSubtitleColor() {
            return subtitleColor;
        }

        public void setSubtitleColor(String subtitleColor) {
            this.subtitleColor = subtitleColor;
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

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getButtonColor() {
            return buttonColor;
        }

        public void setButtonColor(String buttonColor) {
            this.buttonColor = buttonColor;
        }
    }
}
