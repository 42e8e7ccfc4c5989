/*
 * Holds one comment returned by the remote service: its id, business type, extension data, like
 * count, liking user ids, reply count and the list of sub-comment replies, plus two extra strings.
 * Every field is a plain getter/setter pair. clone() is the only logic: it copies the replies into
 * a new list, so the copy's list can be changed without touching this one's.
 */
package com.meizu.media.comment.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程服务返回的评论信息
 *
 */
public final class CommentItemEntity extends CommentBaseEntity {

    private long commentId; //评论ID,此ID时理解为消息ID，业务ID时表示请求的业务ID
    private int businessType;  //业务类型
    private String extend;     //业务层扩展参数
    private int praiseCount2;  //点赞数
    private String praiseUIds;   //点赞用户ID
    private int replyCount;    //子评论的条数
    private List<SubCommentItemEntity> replyDetailVOs; //子评论的内容格式
    private String xb;
    private String icon;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getPraiseCount2() {
        return praiseCount2;
    }

    public void setPraiseCount2(int praiseCount2) {
        this.praiseCount2 = praiseCount2;
    }

    public String getPraiseUIds() {
        return praiseUIds;
    }

    public void setPraiseUIds(String praiseUIds) {
        this.praiseUIds = praiseUIds;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<SubCommentItemEntity> getReplyDetailVOs() {
        return replyDetailVOs;
    }

    public void setReplyDetailVOs(List<SubCommentItemEntity> replyDetailVOs) {
        this.replyDetailVOs = replyDetailVOs;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy starts from super.clone(); the reply list is then swapped for a new ArrayList
        // of per-element clones, so adding to or removing from the copy's list leaves this list
        // alone. With a null or empty list nothing is swapped, and the copy keeps whatever
        // replyDetailVOs value super.clone() produced.
        CommentItemEntity entity = (CommentItemEntity)super.clone();
        List<SubCommentItemEntity> entities = this.replyDetailVOs;
        if (entities != null && entities.size() > 0) {
            List<SubCommentItemEntity> commentItemEntities = new ArrayList<>();
            for (SubCommentItemEntity itemEntity: entities) {
                // A null element throws NullPointerException here, and a
                // CloneNotSupportedException from any element ends the whole clone.
                commentItemEntities.add((SubCommentItemEntity) itemEntity.clone());
            }
            entity.setReplyDetailVOs(commentItemEntities);
        }

        return entity;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
