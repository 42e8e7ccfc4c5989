/*
 * A mutable row of the likes list: plain getters and setters over user fields like those of
 * CommentBean, with displayType choosing how the row is drawn. No field has a start value, so an
 * unset row reads as type 0 with userId 0 and null strings.
 */
package com.meizu.media.comment.bean;

/** A row of the likes list: a user who liked the comment (type 0) or the closing tip (type 1). */
public class LoveBean {
    /**
     * Stored as given; nothing checks it against the two row types.
     */
    private int displayType;
    private String displayTitle;
    private long userId;
    private String userName;
    private String userIcon;
    private String icon;
    private String xb;

    public int getDisplayType() { return displayType; }
    public void setDisplayType(int displayType) { this.displayType = displayType; }
    public String getDisplayTitle() { return displayTitle; }
    public void setDisplayTitle(String displayTitle) { this.displayTitle = displayTitle; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getXb() { return xb; }
    public void setXb(String xb) { this.xb = xb; }
}
