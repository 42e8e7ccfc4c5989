/*
 * A mutable holder for one row of a comment list, with plain getters and setters and no logic of
 * its own. The same class serves every row kind: displayType chooses the layout, the text fields
 * carry what is shown, subComments nests reply rows under a comment, and commentItemEntity or
 * subCommentItemEntity keeps the server object the row came from. Setters store values as given,
 * with no range or null checks.
 */
package com.meizu.media.comment.bean;

import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;
import java.util.List;

/** A row of a comment list: its display type (header, comment, reply, footer, empty...), texts and the server entity it shows. */
public class CommentBean {
    /**
     * Any int is accepted; nothing in this class ties a value to a layout.
     */
    private int displayType;
    private String displayTitle;
    private long userId;
    private String userName;
    private String userIcon;
    private String icon;
    private String xb;
    /**
     * Stored as given; nothing keeps loveNum in step with loved, or replyNum with the size of
     * subComments.
     */
    private int loveNum;
    private int replyNum;
    private String displayTime;
    private String content;
    private int star;
    private boolean loved;
    private boolean expanded;
    /**
     * The only field that starts non-default: it stays true on rows whose builder never calls
     * setClickLoveEnable(false).
     */
    private boolean clickLoveEnable = true;
    private boolean onlyTrourist;
    private String flowName;
    private boolean showLouZhuIcon;
    private boolean smallEmpty;
    private boolean showPublishComment;
    private String publishCommentText;
    /**
     * Null until set; the getter returns the stored list itself, so adding to it changes this
     * row's replies without a setter call.
     */
    private List<CommentBean> subComments;
    /**
     * Kept apart from the copied fields above: changing an entity later does not update userName,
     * content or the other texts.
     */
    private CommentItemEntity commentItemEntity;
    private SubCommentItemEntity subCommentItemEntity;

    /**
     * Each getter returns its field and each setter replaces it; the list and the entities are
     * stored by reference, not copied.
     */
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
    public int getLoveNum() { return loveNum; }
    public void setLoveNum(int loveNum) { this.loveNum = loveNum; }
    public int getReplyNum() { return replyNum; }
    public void setReplyNum(int replyNum) { this.replyNum = replyNum; }
    public String getDisplayTime() { return displayTime; }
    public void setDisplayTime(String displayTime) { this.displayTime = displayTime; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getStar() { return star; }
    public void setStar(int star) { this.star = star; }
    public boolean isLoved() { return loved; }
    public void setLoved(boolean loved) { this.loved = loved; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
    public boolean isClickLoveEnable() { return clickLoveEnable; }
    public void setClickLoveEnable(boolean clickLoveEnable) { this.clickLoveEnable = clickLoveEnable; }
    public boolean isOnlyTrourist() { return onlyTrourist; }
    public void setOnlyTrourist(boolean onlyTrourist) { this.onlyTrourist = onlyTrourist; }
    public String getFlowName() { return flowName; }
    public void setFlowName(String flowName) { this.flowName = flowName; }
    public boolean isShowLouZhuIcon() { return showLouZhuIcon; }
    public void setShowLouZhuIcon(boolean showLouZhuIcon) { this.showLouZhuIcon = showLouZhuIcon; }
    /**
     * Returns the smallEmpty flag; it uses a get prefix where the other boolean getters use is.
     */
    public boolean getSmallEmpty() { return smallEmpty; }
    public void setSmallEmpty(boolean smallEmpty) { this.smallEmpty = smallEmpty; }
    public boolean isShowPublishComment() { return showPublishComment; }
    public void setShowPublishComment(boolean showPublishComment) { this.showPublishComment = showPublishComment; }
    public String getPublishCommentText() { return publishCommentText; }
    public void setPublishCommentText(String publishCommentText) { this.publishCommentText = publishCommentText; }
    public List<CommentBean> getSubComments() { return subComments; }
    public void setSubComments(List<CommentBean> subComments) { this.subComments = subComments; }
    public CommentItemEntity getCommentItemEntity() { return commentItemEntity; }
    public void setCommentItemEntity(CommentItemEntity commentItemEntity) { this.commentItemEntity = commentItemEntity; }
    public SubCommentItemEntity getSubCommentItemEntity() { return subCommentItemEntity; }
    public void setSubCommentItemEntity(SubCommentItemEntity subCommentItemEntity) { this.subCommentItemEntity = subCommentItemEntity; }
}
