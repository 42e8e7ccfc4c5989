/*
 * User bean with two constructors: the all-field constructor takes every column in declaration
 * order, id first, while the empty one plus the setters suits field-by-field filling. Apart from
 * accessors it has no logic, so each field holds exactly what was set.
 */
package com.meizu.flyme.wallet.module;

import java.io.Serializable;

/**
 * The signed-in user, as the login answers send it and as the local database keeps it
 * (greenDAO entity of UserInfoDao; one row per userId).
 */
public class UserInfo implements Serializable {
    /**
     * A boxed Long, so it can be null before the row has a key, which a primitive long could not
     * be.
     */
    private Long id;
    private String uid;
    private String cid;
    private String nickName;
    private String sign;
    private String token;
    private String cidSign;
    private String cidToken;
    private String avatar;
    private String iconInfo;
    private String openId;
    private String phone;
    /**
     * A separate value from both the database id and uid; the one-row-per-user rule in the class
     * comment rests on this field, not on id.
     */
    private String userId;

    /**
     * Leaves every field null, including id.
     */
    public UserInfo() {
    }

    /**
     * Argument order must follow the field list: id, uid, cid, nickName, sign, token, cidSign,
     * cidToken, avatar, iconInfo, openId, phone, userId. Swapping two String arguments still
     * compiles but stores the values in the wrong fields.
     */
    public UserInfo(Long id, String uid, String cid, String nickName, String sign, String token, String cidSign,
                    String cidToken, String avatar, String iconInfo, String openId, String phone, String userId) {
        this.id = id;
        this.uid = uid;
        this.cid = cid;
        this.nickName = nickName;
        this.sign = sign;
        this.token = token;
        this.cidSign = cidSign;
        this.cidToken = cidToken;
        this.avatar = avatar;
        this.iconInfo = iconInfo;
        this.openId = openId;
        this.phone = phone;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCidSign() {
        return cidSign;
    }

    public void setCidSign(String cidSign) {
        this.cidSign = cidSign;
    }

    public String getCidToken() {
        return cidToken;
    }

    public void setCidToken(String cidToken) {
        this.cidToken = cidToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIconInfo() {
        return iconInfo;
    }

    public void setIconInfo(String iconInfo) {
        this.iconInfo = iconInfo;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
