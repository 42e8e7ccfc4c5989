package com.meizu.media.comment.entity;

/** A server answer whose value is plain text. */
public class StringEntity {
    public int code;
    public String message;
    public String value;
}
