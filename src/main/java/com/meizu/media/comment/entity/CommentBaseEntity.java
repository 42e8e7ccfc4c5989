/*
 * Holds the fields that comments and replies share: ids, author, text, creation time, like count
 * and like id, version and star strings, and the material id, plus two view-side flags. Every
 * accessor is a plain getter or setter with no checks, and the class is Cloneable so a copy can be
 * taken with clone().
 */
package com.meizu.media.comment.entity;

/**
 * Fields that comments and replies from the comment server share.
 */
public class CommentBaseEntity implements Cloneable {

    private long id;
    private long userId;
    private String nickName;
    private String content;
    private long createTime;
    private int praiseCount;
    private long praiseId;
    private String flymeVersion;
    private String star;
    private long materielId;
    /**
     * Starts true, so an entity built from a server answer is clickable unless code sets it false.
     */
    private boolean contentClickable = true;
    /**
     * Transient, so Java serialization skips it and a deserialized object starts at false; it only
     * records whether the text is shown expanded.
     */
    private transient boolean expanded;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getPraiseCount() { return praiseCount; }
    public void setPraiseCount(int praiseCount) { this.praiseCount = praiseCount; }
    public long getPraiseId() { return praiseId; }
    public void setPraiseId(long praiseId) { this.praiseId = praiseId; }
    public String getFlymeVersion() { return flymeVersion; }
    public void setFlymeVersion(String flymeVersion) { this.flymeVersion = flymeVersion; }
    public String getStar() { return star; }
    public void setStar(String star) { this.star = star; }
    public long getMaterielId() { return materielId; }
    public void setMaterielId(long materielId) { this.materielId = materielId; }
    /** False for a comment only shown locally until the server list has it. */
    public boolean isContentClickable() { return contentClickable; }
    public void setContentClickable(boolean contentClickable) { this.contentClickable = contentClickable; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }

    /**
     * Object.clone makes a shallow field-by-field copy of the runtime class, so cloning a
     * SubCommentItemEntity also copies its reply fields, while the string fields point to the same
     * objects.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
