/*
 * Server reply for a comment page: status code and message, plus the total, the offset, and
 * separate hot and ordinary comment lists.
 */
package com.meizu.media.comment.entity;

import java.util.List;

/** One page of comments from the comment server. */
public class CommentEntity {
    public int code;
    public String message;
    public Value value;

    public static class Value {
        public long materielId;
        public int total;
        public int offset;
        public List<CommentItemEntity> hotComment;
        public List<CommentItemEntity> comments;
    }
}
