/*
 * Server reply for a likes page: code and message, then a value with the total, the offset, the
 * liked comment as parentInfo and one PraiseInfo per liking user.
 */
package com.meizu.media.comment.entity;

import java.util.List;

/** One page of the users who liked a comment. */
public class PraiseEntity {
    public int code;
    public String message;
    public Value value;

    public static class Value {
        public int total;
        public int offset;
        public CommentItemEntity parentInfo;
        public List<PraiseInfo> praiseInfo;
    }

    public static class PraiseInfo {
        public long userId;
        public String userName;
        public long createTime;
        public String icon;
        public String xb;
    }
}
