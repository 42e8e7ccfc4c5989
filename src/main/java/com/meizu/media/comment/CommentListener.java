package com.meizu.media.comment;

import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;

/**
 * 评论监听器
 */

public interface CommentListener {
    /**
     * 发表评论
     */
    public static final int ACTION_COMMENT_SEND = 1;
    /**
     * 删除评论
     */
    public static final int ACTION_COMMENT_DELETE = 2;
    /**
     * 评论点赞
     */
    public static final int ACTION_COMMENT_PRAISE = 3;
    /**
     * 取消评论点赞
     */
    public static final int ACTION_COMMENT_CANCEL_PRAISE = 4;
    /**
     * 举报评论
     */
    public static final int ACTION_COMMENT_REPORT = 5;

    /**
     * 二级评论操作
     * @param businessType 业务类型id
     * @param businessSubType 子业务类型id
     * @param businessId 业务id
     * @param eventType event类型
     * @param subCommentItemEntity 当前子评论类
     */
    void onActionSubComment(int businessType, int businessSubType, int rootCommentId, String businessId, int eventType, SubCommentItemEntity subCommentItemEntity, int commentCount);

    /**
     * 一级评论操作
     * @param businessType 业务类型id
     * @param businessSubType 子业务类型id
     * @param businessId 业务id
     * @param eventType event类型
     * @param rootCommentItemEntity 当前一级评论类
     */
    void onActionComment(int businessType, int businessSubType, int industryId, String businessId, int eventType, CommentItemEntity rootCommentItemEntity, int commentCount);

}
