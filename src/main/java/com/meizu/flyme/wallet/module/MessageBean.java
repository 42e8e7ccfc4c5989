/*
 * Models a message as a card bean that can also be Java-serialized: ids, text, image and button
 * strings, a navigation target, display and push types, read flags, tokens and times. Three
 * constructors fill it differently: from nothing, from every field, or from just a navigation
 * target. getCardType reports the fixed type 103. Several fields have two accessor pairs under
 * different names that read and write the same field, so either name works.
 */
package com.meizu.flyme.wallet.module;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;

import java.io.Serializable;

public class MessageBean extends CardBaseBean implements Serializable {
    /**
     * Fixed stream id; changing it makes earlier serialized messages unreadable.
     */
    private static final long serialVersionUID = -6083922176627314343L;
    //1系统消息2系统消息表单3vip消息4默认消息
    private int showType = 1;
    //1图片消息 2文字消息 3文字列表4图片列表
    private int pushType = 3;
    /**
     * Defaults to -1 rather than 0 for instances built without the full constructor.
     */
    private int notReadNum = -1;
    /**
     * A boxed Long, so it stays null unless set, unlike the primitive pushTime and showTimeEnd,
     * which start at 0.
     */
    private Long id;
    private String title;
    private String content;
    private String img;
    private String goContent;
    private int goType;
    private String pushDesc;
    private String btnText;
    private String btnColor;
    private String userId;
    private long pushTime;
    private boolean isRead;
    private boolean isDetialRead;
    private String token;
    private String deviceToken;
    private String msg_id;
    private long showTimeEnd;
    private String uMessage;


    public MessageBean() {
    }

    /**
     * Parameter order differs from field order: msg_id comes second and notReadNum sits between
     * deviceToken and showTimeEnd, so positional callers must follow this list. Every field is
     * overwritten, including the showType, pushType and notReadNum defaults.
     */
    public MessageBean(Long id, String msg_id, String title, String content, String img, String goContent, int goType, int showType, int pushType, String pushDesc, String btnText, String btnColor, String userId, long pushTime, boolean isRead, boolean isDetialRead, String token, String deviceToken, int notReadNum, long showTimeEnd, String uMessage) {
        this.id = id;
        this.msg_id = msg_id;
        this.title = title;
        this.content = content;
        this.img = img;
        this.goContent = goContent;
        this.goType = goType;
        this.showType = showType;
        this.pushType = pushType;
        this.pushDesc = pushDesc;
        this.btnText = btnText;
        this.btnColor = btnColor;
        this.userId = userId;
        this.pushTime = pushTime;
        this.isRead = isRead;
        this.isDetialRead = isDetialRead;
        this.token = token;
        this.deviceToken = deviceToken;
        this.notReadNum = notReadNum;
        this.showTimeEnd = showTimeEnd;
        this.uMessage = uMessage;
    }

    /**
     * Sets only the navigation pair; for example new MessageBean("x", 2) leaves showType 1,
     * pushType 3, notReadNum -1, id null and pushTime 0.
     */
    public MessageBean(String goContent, int goType) {
        this.goContent = goContent;
        this.goType = goType;
    }

    /**
     * getuMessage and getUMessage both return uMessage, and their setters both write it.
     */
    public String getuMessage() {
        return uMessage;
    }

    public void setuMessage(String uMessage) {
        this.uMessage = uMessage;
    }

    public long getShowTimeEnd() {
        return showTimeEnd;
    }

    public void setShowTimeEnd(long showTimeEnd) {
        this.showTimeEnd = showTimeEnd;
    }


    /**
     * getMsgId and getMsg_id return the same msg_id field, so either may be used.
     */
    public String getMsgId() {
        return msg_id;
    }

    public void setMsgId(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGoContent() {
        return goContent;
    }

    public void setGoContent(String goContent) {
        this.goContent = goContent;
    }

    public int getGoType() {
        return goType;
    }

    public void setGoType(int goType) {
        this.goType = goType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getPushDesc() {
        return pushDesc;
    }

    public void setPushDesc(String pushDesc) {
        this.pushDesc = pushDesc;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isDetialRead() {
        return isDetialRead;
    }

    public void setDetialRead(boolean detialRead) {
        isDetialRead = detialRead;
    }

    public int getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }


    /**
     * isRead/setRead and getIsRead/setIsRead, like the two isDetialRead pairs, reach the same two
     * boolean fields.
     */
    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsDetialRead() {
        return this.isDetialRead;
    }

    public void setIsDetialRead(boolean isDetialRead) {
        this.isDetialRead = isDetialRead;
    }

    /**
     * Lists most fields but not msg_id, showTimeEnd or uMessage, so two messages that differ only
     * in those print the same.
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", img='" + img + '\'' +
                ", goContent='" + goContent + '\'' +
                ", goType=" + goType +
                ", showType=" + showType +
                ", pushType=" + pushType +
                ", pushDesc='" + pushDesc + '\'' +
                ", btnText='" + btnText + '\'' +
                ", btnColor='" + btnColor + '\'' +
                ", userId='" + userId + '\'' +
                ", pushTime=" + pushTime +
                ", isRead=" + isRead +
                ", isDetialRead=" + isDetialRead +
                ", token='" + token + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", notReadNum=" + notReadNum +
                '}';
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getUMessage() {
        return uMessage;
    }

    public void setUMessage(String uMessage) {
        this.uMessage = uMessage;
    }

    /**
     * Returns the constant 103 regardless of any field, so every MessageBean reports the same card
     * type.
     */
    @Override
    public int getCardType() {
        return 103;
    }


}
