/*
 * Extends the shared comment fields with a reply id, the parent comment's id, and refReplyId,
 * refUserId and refFlyme for the reply being answered, plus xb; all are plain getters and setters
 * with no checks.
 */
package com.meizu.media.comment.entity;

/**
 * A reply to a comment as the comment server returns it; refUserId is -1 when it answers no
 * other reply.
 */
public final class SubCommentItemEntity extends CommentBaseEntity {

    private long replyId;
    /**
     * Defaults to -1 rather than 0, so an entity whose refUserId is never set counts as answering
     * no other reply.
     */
    private long refUserId = -1;
    private String refFlyme;
    private String xb;
    private long parentId;
    /**
     * Unlike refUserId, this defaults to 0 when unset.
     */
    private long refReplyId;

    public long getReplyId() { return replyId; }
    public void setReplyId(long replyId) { this.replyId = replyId; }
    public long getRefUserId() { return refUserId; }
    public void setRefUserId(long refUserId) { this.refUserId = refUserId; }
    public String getRefFlyme() { return refFlyme; }
    public void setRefFlyme(String refFlyme) { this.refFlyme = refFlyme; }
    public long getParentId() { return parentId; }
    public void setParentId(long parentId) { this.parentId = parentId; }
    public long getRefReplyId() { return refReplyId; }
    public void setRefReplyId(long refReplyId) { this.refReplyId = refReplyId; }
    public String getXb() { return xb; }
    public void setXb(String xb) { this.xb = xb; }
}
