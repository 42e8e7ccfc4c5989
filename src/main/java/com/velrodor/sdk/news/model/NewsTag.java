package com.velrodor.sdk.news.model;

/** A tag shown on a news row: its kind and its level. */
public final class NewsTag {
    public int type;
    public int value;

    public NewsTag() {
    }

    public NewsTag(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
