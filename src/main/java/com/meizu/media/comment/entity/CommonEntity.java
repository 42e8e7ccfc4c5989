package com.meizu.media.comment.entity;

/** The comment server's answer to an action: code, message and the id or count it made. */
public class CommonEntity {
    public int code;
    public String message;
    public Value value;

    public static class Value {
        public long id;
        public long materialId;
        public int total;
    }
}
