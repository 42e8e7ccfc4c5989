/*
 * Share sheet entry, filled either by the four-argument constructor or by setters after the empty
 * one; shareMedia names the target the button stands for.
 */
package com.meizu.flyme.wallet.module;

/**
 * One target of the share sheet: its icon, its name and whether it is marked as recommended.
 */
public class ShareBtnBean {
    /**
     * The closed set of targets a button can name; COPYURL and MORE sit in the same enum as the
     * social targets.
     */
    public enum SHARE_MEDIA {
        WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, COPYURL, MORE
    }

    /**
     * Drawable resource id; 0 when the empty constructor was used.
     */
    private int iconId;
    private String name;
    private boolean recommend;
    private SHARE_MEDIA shareMedia;

    /**
     * Leaves every field at its default: iconId 0, name and shareMedia null, recommend false.
     */
    public ShareBtnBean() {
    }

    public ShareBtnBean(int iconId, String name, boolean recommend, SHARE_MEDIA shareMedia) {
        this.iconId = iconId;
        this.name = name;
        this.recommend = recommend;
        this.shareMedia = shareMedia;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public void setShareMedia(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
    }
}
