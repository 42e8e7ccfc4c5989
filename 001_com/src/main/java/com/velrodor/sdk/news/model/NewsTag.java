package com.velrodor.sdk.news.model;

/** A tag shown on a news row: its kind and text. */
public final class NewsTag {
    public int type;
    public String value;

    public NewsTag() {
    }

    public NewsTag(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
