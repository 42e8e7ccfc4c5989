package com.meizu.media.comment.entity;

import java.util.List;

/** One page of replies to a comment from the comment server. */
public class SubCommentEntity {
    public int code;
    public String message;
    public Value value;

    public static class Value {
        public long materielId;
        public int total;
        public int offset;
        public CommentItemEntity parentInfo;
        public List<SubCommentItemEntity> replys;
        public List<SubCommentItemEntity> hotReplys;
    }
}
